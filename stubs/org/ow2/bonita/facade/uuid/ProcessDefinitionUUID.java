/* Stand-in for the process engine's identifier type of the same name. */
package org.ow2.bonita.facade.uuid;

public class ProcessDefinitionUUID extends AbstractUUID
{
   public ProcessDefinitionUUID(String value)
   {
      super(value);
   }
}
