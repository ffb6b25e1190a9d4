package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Comparator;

public class ProcessComparator implements Comparator<Process>
{

   /** {@inheritDoc} */
   public int compare(Process p1, Process p2)
   {
      // Alphabetical by name ignoring case; a null name on either side throws
      // NullPointerException.
      return p1.getProcessName().compareToIgnoreCase(p2.getProcessName());
   }

}
