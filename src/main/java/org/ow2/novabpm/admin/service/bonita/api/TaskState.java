/*
 * Plain String constants naming the states a task can be in.
 */
package org.ow2.novabpm.admin.service.bonita.api;

public class TaskState
{
   public static final String READY = "READY";

   public static final String INITIAL = "INITIAL";

   public static final String EXECUTING = "EXECUTING";

   public static final String FINISHED = "FINISHED";

   public static final String SUSPENDED = "SUSPENDED";
}
