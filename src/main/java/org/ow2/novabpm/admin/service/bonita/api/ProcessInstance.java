/*
 * Read-only view of one instance of a process, linked back to it by process id and name.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

public interface ProcessInstance
{
   String getProcessInstanceId();

   String getProcessId();

   String getProcessName();

   Date getStartDate();

   Date getEndDate();

   String getProcessInstanceName();

   String getStartedBy();

   String getState();
}
