package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Process property names, each its getter name without get, so START_STATE is StartStateName. ID
 * and NAME have the same values as ProcessInstanceConst.PROCESS_ID and PROCESS_NAME.
 */
public final class ProcessConst
{

   /** The process ID. */
   public static final String ID = "ProcessId";

   /** The process name. */
   public static final String NAME = "ProcessName";

   /** The process version. */
   public static final String VERSION = "Version";

   /** The process state. */
   public static final String STATE = "State";

   /** The process start states. */
   public static final String START_STATE = "StartStateName";

   /** The process author. */
   public static final String AUTHOR = "Author";

   /** The process description. */
   public static final String DESCRIPTION = "Description";

   /** The process created date. */
   public static final String CREATED = "Created";

   /** The process responsibles. */
   public static final String RESPONSIBLES = "Responsibles";

   /** The process priority. */
   public static final String PRIORITY = "Priority";

   /** The process valid from. */
   public static final String VALID_FROM = "ValidFrom";

   /** The process valid to. */
   public static final String VALID_TO = "ValidTo";
}
