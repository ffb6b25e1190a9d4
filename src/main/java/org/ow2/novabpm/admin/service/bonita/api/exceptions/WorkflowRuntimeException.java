/*
 * Checked exception, despite its name, wrapping an engine refusal such as starting an undeployed
 * process.
 */
package org.ow2.novabpm.admin.service.bonita.api.exceptions;

public class WorkflowRuntimeException extends Exception
{
   public WorkflowRuntimeException(Throwable cause)
   {
      super(cause);
   }
}
