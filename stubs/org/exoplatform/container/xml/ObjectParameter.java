/* Stand-in for the service container kernel's object-param: the object bound from the configuration. */
package org.exoplatform.container.xml;

public class ObjectParameter
{
   private final Object object;

   public ObjectParameter(Object object)
   {
      this.object = object;
   }

   public Object getObject()
   {
      return object;
   }
}
