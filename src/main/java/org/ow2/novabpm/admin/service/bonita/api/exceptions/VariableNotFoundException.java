/*
 * Checked exception for an unknown variable; its message is the name given.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class VariableNotFoundException extends Exception
{
   public VariableNotFoundException(String id)
   {
      super(id);
   }
}
