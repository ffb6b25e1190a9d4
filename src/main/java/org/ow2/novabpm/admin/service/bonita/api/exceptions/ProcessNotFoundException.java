/*
 * Checked exception for an unknown process; its message is the identifier given.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class ProcessNotFoundException extends Exception
{
   public ProcessNotFoundException(String id)
   {
      super(id);
   }
}
