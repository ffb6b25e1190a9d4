/* Stand-in for the process engine's identifiers: a value, compared by type and value. */
package org.ow2.bonita.facade.uuid;

public abstract class AbstractUUID
{
   private final String value;

   protected AbstractUUID(String value)
   {
      this.value = value;
   }

   @Override
   public boolean equals(Object o)
   {
      return o != null && o.getClass() == getClass() && value.equals(((AbstractUUID)o).value);
   }

   @Override
   public int hashCode()
   {
      return value.hashCode();
   }

   @Override
   public String toString()
   {
      return value;
   }
}
