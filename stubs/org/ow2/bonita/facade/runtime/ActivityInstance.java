/* Stand-in for the process engine's activity instance: one entry of an instance into an activity. */
package org.ow2.bonita.facade.runtime;

import java.util.HashMap;
import java.util.Map;

import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

public class ActivityInstance<T extends ActivityBody>
{
   private final ActivityInstanceUUID uuid;

   private final String activityId, iterationId;

   private final T body;

   private final ProcessInstanceUUID processInstanceUUID;

   private final ProcessDefinitionUUID processDefinitionUUID;

   private final Map<String, Object> variables;

   ActivityInstance(ActivityInstanceUUID uuid, String activityId, String iterationId, T body, ProcessInstance instance,
      Map<String, Object> variables)
   {
      this.uuid = uuid;
      this.activityId = activityId;
      this.iterationId = iterationId;
      this.body = body;
      this.processInstanceUUID = instance.getUUID();
      this.processDefinitionUUID = instance.getProcessDefinitionUUID();
      this.variables = variables;
   }

   public ActivityInstanceUUID getUUID()
   {
      return uuid;
   }

   /** The name of the activity in the process definition. */
   public String getActivityId()
   {
      return activityId;
   }

   public String getIterationId()
   {
      return iterationId;
   }

   public T getBody()
   {
      return body;
   }

   public ProcessInstanceUUID getProcessInstanceUUID()
   {
      return processInstanceUUID;
   }

   public ProcessDefinitionUUID getProcessDefinitionUUID()
   {
      return processDefinitionUUID;
   }

   /** The activity's own variables. */
   public Map<String, Object> getVariables()
   {
      return new HashMap<String, Object>(variables);
   }
}
