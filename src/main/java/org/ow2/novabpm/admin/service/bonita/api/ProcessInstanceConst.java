package org.ow2.novabpm.admin.service.bonita.api;

/**
 * ProcessInstance property names. ID has the same value as ActivityConst.PROCESS_INSTANCE_ID and
 * TaskConst.PROCESS_INSTANCE_ID.
 */
public class ProcessInstanceConst
{
   /** The instance ID. */
   public static final String ID = "ProcessInstanceId";

   /** The instance name. */
   public static final String NAME = "ProcessInstanceName";

   /** The process id. */
   public static final String PROCESS_ID = "ProcessId";

   /** The process name. */
   public static final String PROCESS_NAME = "ProcessName";

   /** The start date. */
   public static final String START_DATE = "StartDate";

   /** The end date. */
   public static final String END_DATE = "EndDate";

   /** The started by. */
   public static final String STARTED_BY = "StartedBy";

   /** The state. */
   public static final String STATE = "State";
}
