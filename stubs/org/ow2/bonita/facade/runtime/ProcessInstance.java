/* Stand-in for the process engine's process instance. */
package org.ow2.bonita.facade.runtime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

public class ProcessInstance
{
   private final ProcessInstanceUUID uuid;

   private final ProcessDefinitionUUID processDefinitionUUID;

   private final Date startedDate = new Date();

   /**
    * The starter is the JVM's operating-system account, unlike Bonita, which records the user
    * logged in to the engine.
    */
   private final String startedBy = System.getProperty("user.name");

   final Map<String, Object> variables;

   final List<ActivityInstance<ActivityBody>> activities = new ArrayList<ActivityInstance<ActivityBody>>();

   Date endedDate;

   InstanceState state = InstanceState.STARTED;

   ProcessInstance(ProcessInstanceUUID uuid, ProcessDefinitionUUID processDefinitionUUID, Map<String, Object> variables)
   {
      this.uuid = uuid;
      this.processDefinitionUUID = processDefinitionUUID;
      this.variables = variables;
   }

   public ProcessInstanceUUID getUUID()
   {
      return uuid;
   }

   public ProcessInstanceUUID getProcessInstanceUUID()
   {
      return uuid;
   }

   public ProcessDefinitionUUID getProcessDefinitionUUID()
   {
      return processDefinitionUUID;
   }

   public Date getStartedDate()
   {
      return startedDate;
   }

   public Date getEndedDate()
   {
      return endedDate;
   }

   public String getStartedBy()
   {
      return startedBy;
   }

   public InstanceState getInstanceState()
   {
      return state;
   }

   public Map<String, Object> getVariables()
   {
      return new HashMap<String, Object>(variables);
   }

   /** The activities the instance has entered, in that order. */
   public List<ActivityInstance<ActivityBody>> getActivities()
   {
      return new ArrayList<ActivityInstance<ActivityBody>>(activities);
   }
}
