/*
 * Checked exception for a refused process archive; it keeps the underlying failure as its cause.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class ProcessDeploymentException extends Exception
{
   public ProcessDeploymentException(Throwable cause)
   {
      super(cause);
   }
}
