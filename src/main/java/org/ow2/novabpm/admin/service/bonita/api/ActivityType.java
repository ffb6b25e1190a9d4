/*
 * Plain String constants naming the activity kinds that Activity.getType is documented to return.
 */
package org.ow2.novabpm.admin.service.bonita.api;

public class ActivityType
{
   public static final String AUTOMATIC = "AUTOMATIC";

   public static final String TASK = "TASK";

   public static final String SUBFLOW = "SUBFLOW";

   public static final String ROOT = "ROOT";

   public static final String NOIMPL = "NOIMPL";
}
