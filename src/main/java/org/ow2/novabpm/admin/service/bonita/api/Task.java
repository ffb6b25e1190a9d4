/*
 * Read-only view of one task within a process instance; TaskComparator sorts tasks by due and
 * creation dates, and TaskState lists state values.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

/**
 * Todo list entity.
 */
public interface Task
{
   String getActorId();

   String getDescription();

   String getTaskId();

   String getDisplayId();

   String getProcessId();

   String getProcessInstanceId();

   String getProcessInstanceName();

   String getTaskName();

   Date getEndDate();

   Date getCreateDate();

   Date getDueDate();

   String getState();
}
