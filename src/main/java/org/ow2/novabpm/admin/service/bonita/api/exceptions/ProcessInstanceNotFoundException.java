/*
 * Checked exception for an unknown process instance; its message is the identifier given.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class ProcessInstanceNotFoundException extends Exception
{
   public ProcessInstanceNotFoundException(String id)
   {
      super(id);
   }
}
