/*
 * Read-only view of one activity run inside a process instance, linked back to it by instance id
 * and name, with dates as Date objects.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

public interface Activity
{
   String getId();

   String getName();

   String getProcessInstanceId();

   String getStartedBy();

   Date getStartDate();

   Date getEndDate();

   String getState();

   String getProcessInstanceName();

   String getType(); // "AUTOMATIC", "TASK", "SUBFLOW", "ROOT", "NOIMPL"

   String getBodyId();

   String getIteration();
}
