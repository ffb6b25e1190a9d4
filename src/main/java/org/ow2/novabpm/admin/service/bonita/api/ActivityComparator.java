/*
 * Orders activities so that those without a start date come first, then the rest by start date
 * from newest to oldest, and equal start times give 0.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Comparator;

public class ActivityComparator implements Comparator<Activity>
{

   public int compare(Activity a1, Activity a2)
   {
      int out = 0;
      if (a1.getStartDate() == null && a2.getStartDate() == null)
      {
         out = 0;
      }
      else if (a1.getStartDate() == null)
      {
         out = -1;
      }
      else if (a2.getStartDate() == null)
      {
         out = 1;
      }
      else if (a1.getStartDate().getTime() > (a2.getStartDate().getTime()))
      {
         // A later start sorts earlier: a1 at 2000 ms and a2 at 1000 ms gives -1, so a1 comes
         // before a2.
         out = -1;
      }
      else if (a1.getStartDate().getTime() < a2.getStartDate().getTime())
      {
         out = 1;
      }
      return out;
   }
}
