/* Stand-in for the process engine's task: the body of an activity that has a performer. */
package org.ow2.bonita.facade.runtime;

import java.time.Duration;
import java.util.Date;

import org.ow2.bonita.facade.uuid.ActivityBodyUUID;

public class TaskInstance extends ActivityBody
{
   private final String taskUser;

   private final Date createdDate = new Date(), dueDate;

   TaskState state = TaskState.READY;

   String startedBy;

   TaskInstance(ActivityBodyUUID uuid, String taskUser, Duration deadline)
   {
      super(uuid);
      this.taskUser = taskUser;
      dueDate = deadline == null ? null : new Date(createdDate.getTime() + deadline.toMillis());
   }

   void move(TaskState from, TaskState to)
   {
      if (state != from)
         throw new IllegalStateException("task " + getUUID() + " is " + state + ", not " + from);
      state = to;
   }

   public TaskState getState()
   {
      return state;
   }

   public String getStartedBy()
   {
      return startedBy;
   }

   /** The performer that the process definition names for the task. */
   public String getTaskUser()
   {
      return taskUser;
   }

   public Date getCreatedDate()
   {
      return createdDate;
   }

   public Date getDueDate()
   {
      return dueDate;
   }
}
