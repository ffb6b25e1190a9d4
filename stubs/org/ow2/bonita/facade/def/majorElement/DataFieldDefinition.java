/* Stand-in for the process engine's data field definition: an XPDL data field with its type and
   initial value. */
package org.ow2.bonita.facade.def.majorElement;

import org.w3c.dom.Element;

public class DataFieldDefinition
{
   private final String type, activityId;

   private final Object initialValue;

   DataFieldDefinition(Element field, String activityId)
   {
      this.activityId = activityId;
      type = ProcessDefinition.all(field, "EnumerationType").isEmpty()
         ? ProcessDefinition.all(field, "BasicType").get(0).getAttribute("Type") : "ENUMERATION";
      String value = ProcessDefinition.text(field, "InitialValue");
      initialValue = "BOOLEAN".equals(type) ? (Object)Boolean.valueOf(value) : value;
   }

   /** STRING, BOOLEAN, DATETIME or ENUMERATION. */
   public String getType()
   {
      return type;
   }

   public Object getInitialValue()
   {
      return initialValue;
   }

   /** @return the activity that declares this field, or null for a field of the process */
   public String getActivityId()
   {
      return activityId;
   }
}
