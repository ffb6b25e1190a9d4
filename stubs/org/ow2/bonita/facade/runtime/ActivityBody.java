/* Stand-in for the process engine's activity body: what an automatic activity runs, and the base of
   a task. */
package org.ow2.bonita.facade.runtime;

import java.util.Date;

import org.ow2.bonita.facade.uuid.ActivityBodyUUID;

public class ActivityBody
{
   private final ActivityBodyUUID uuid;

   Date startedDate, endedDate;

   ActivityBody(ActivityBodyUUID uuid)
   {
      this.uuid = uuid;
   }

   public ActivityBodyUUID getUUID()
   {
      return uuid;
   }

   public Date getStartedDate()
   {
      return startedDate;
   }

   public Date getEndedDate()
   {
      return endedDate;
   }
}
