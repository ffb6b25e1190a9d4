package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Activity property names as strings. Each value is its getter name without the get prefix, so
 * START_DATE is StartDate for getStartDate.
 */
public class ActivityConst
{
   /** The ID. */
   public static final String ID = "Id";

   /** The name. */
   public static final String NAME = "Name";

   /** The iteration. */
   public static final String ITERATION = "Iteration";

   /** The process instance id. */
   public static final String PROCESS_INSTANCE_ID = "ProcessInstanceId";

   /** The process instance name. */
   public static final String PROCESS_INSTANCE_NAME = "ProcessInstanceName";

   /** The started by. */
   public static final String STARTED_BY = "StartedBy";

   /** The start date. */
   public static final String START_DATE = "StartDate";

   /** The end date. */
   public static final String END_DATE = "EndDate";

   /** The state. */
   public static final String STATE = "State";

   /** The type. */
   public static final String TYPE = "Type";

   /** The body id. */
   public static final String BODY_ID = "BodyId";
}
