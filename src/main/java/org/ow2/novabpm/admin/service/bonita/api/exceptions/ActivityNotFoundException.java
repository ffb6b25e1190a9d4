/*
 * Checked exception for a failed activity lookup; its message is the identifier given.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class ActivityNotFoundException extends Exception
{
   public ActivityNotFoundException(String id)
   {
      super(id);
   }
}
