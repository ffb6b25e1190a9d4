package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Timer property names. ID and NAME have the same values as in ActivityConst.
 */
public class TimerConst
{
   /** The ID. */
   public static final String ID = "Id";

   /** The name. */
   public static final String NAME = "Name";

   /** The due date. */
   public static final String DUE_DATE = "DueDate";
}
