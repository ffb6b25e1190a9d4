package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Task property names, each its getter name without get. NAME holds DisplayId, not the task name;
 * use TASK_NAME for getTaskName.
 */
public class TaskConst
{
   /** The actor id. */
   public static final String ACTOR_ID = "ActorId";

   /** The description. */
   public static final String DESCRIPTION = "Description";

   /** The task id. */
   public static final String ID = "TaskId";

   /** The display id. */
   public static final String NAME = "DisplayId";

   /** The process id. */
   public static final String PROCESS_ID = "ProcessId";

   /** The process instance id. */
   public static final String PROCESS_INSTANCE_ID = "ProcessInstanceId";

   /** The process instance name. */
   public static final String PROCESS_INSTANCE_NAME = "ProcessInstanceName";

   /** The task name. */
   public static final String TASK_NAME = "TaskName";

   /** The end date. */
   public static final String END_DATE = "EndDate";

   /** The create date. */
   public static final String CREATE_DATE = "CreateDate";

   /** The due date. */
   public static final String DUE_DATE = "DueDate";

   /** The state. */
   public static final String STATE = "State";
}
