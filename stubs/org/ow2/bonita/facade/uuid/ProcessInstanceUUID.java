/* Stand-in for the process engine's identifier type of the same name. */
package org.ow2.bonita.facade.uuid;

public class ProcessInstanceUUID extends AbstractUUID
{
   public ProcessInstanceUUID(String value)
   {
      super(value);
   }
}
