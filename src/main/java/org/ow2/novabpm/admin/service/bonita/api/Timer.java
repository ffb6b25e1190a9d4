/*
 * Read-only view of a named timer with its due date.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Date;

public interface Timer
{
   String getId();

   String getName();

   Date getDueDate();
}
