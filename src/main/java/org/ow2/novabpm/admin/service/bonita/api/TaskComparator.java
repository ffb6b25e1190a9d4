/*
 * Orders tasks so that those without a due date come first; dated tasks follow by due date
 * ascending, and when neither has one, the older creation date comes first.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Comparator;

public class TaskComparator implements Comparator<Task>
{

   public int compare(Task t1, Task t2)
   {

      int out = 0;
      if (t1.getDueDate() != null && t2.getDueDate() != null)
      {
         out = t1.getDueDate().compareTo(t2.getDueDate());
      }
      else if (t1.getDueDate() != null)
      {
         // Only t1 has a due date, so 1 places it after the undated t2.
         out = 1;
      }
      else if (t2.getDueDate() != null)
      {
         out = -1;
      }
      else
      {
         // Both creation dates must be non-null here, or compareTo throws NullPointerException.
         out = t1.getCreateDate().compareTo(t2.getCreateDate());
      }
      return out;
   }
}
