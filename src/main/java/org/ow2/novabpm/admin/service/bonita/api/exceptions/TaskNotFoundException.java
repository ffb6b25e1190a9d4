/*
 * Checked exception for an unknown task; its message is the identifier given.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class TaskNotFoundException extends Exception
{
   public TaskNotFoundException(String id)
   {
      super(id);
   }
}
