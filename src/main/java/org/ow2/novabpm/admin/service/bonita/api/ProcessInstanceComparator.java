package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Comparator;

public class ProcessInstanceComparator implements Comparator<ProcessInstance>
{

   public int compare(ProcessInstance i1, ProcessInstance i2)
   {
      // Oldest start first; a null start date on either side throws NullPointerException.
      return i1.getStartDate().compareTo(i2.getStartDate());
   }
}
