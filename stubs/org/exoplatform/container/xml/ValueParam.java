/* Stand-in for the service container kernel's value-param: a string from the configuration. */
package org.exoplatform.container.xml;

public class ValueParam
{
   private final String value;

   public ValueParam(String value)
   {
      this.value = value;
   }

   public String getValue()
   {
      return value;
   }
}
