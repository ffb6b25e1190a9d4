/* Stand-in for the process engine's identifier type of the same name. */
package org.ow2.bonita.facade.uuid;

public class ActivityInstanceUUID extends AbstractUUID
{
   public ActivityInstanceUUID(String value)
   {
      super(value);
   }
}
