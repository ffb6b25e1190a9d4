/* Stand-in for the process engine: keeps the deployed definitions and their instances in memory,
   one engine for the JVM, and runs them. */
package org.ow2.bonita.facade.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.ow2.bonita.facade.def.majorElement.ActivityDefinition;
import org.ow2.bonita.facade.def.majorElement.ProcessDefinition;
import org.ow2.bonita.facade.uuid.ActivityBodyUUID;
import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;

public class Engine
{
   private static final Engine INSTANCE = new Engine();

   private final Map<ProcessDefinitionUUID, ProcessDefinition> processes = new LinkedHashMap<ProcessDefinitionUUID, ProcessDefinition>();

   private final Set<ProcessDefinitionUUID> undeployed = new HashSet<ProcessDefinitionUUID>();

   private final Map<ProcessInstanceUUID, ProcessInstance> instances = new LinkedHashMap<ProcessInstanceUUID, ProcessInstance>();

   private int instanceCount;

   public static Engine getInstance()
   {
      return INSTANCE;
   }

   public ProcessDefinition deploy(byte[] xpdl) throws Exception
   {
      ProcessDefinition definition = new ProcessDefinition(xpdl);
      if (processes.containsKey(definition.getUUID()))
         throw new IllegalStateException(definition.getUUID() + " is already deployed");
      processes.put(definition.getUUID(), definition);
      return definition;
   }

   public Collection<ProcessDefinition> getProcesses()
   {
      return new ArrayList<ProcessDefinition>(processes.values());
   }

   /** @return the definition, or null */
   public ProcessDefinition getProcess(ProcessDefinitionUUID uuid)
   {
      return processes.get(uuid);
   }

   /** DEPLOYED or UNDEPLOYED. */
   public String getState(ProcessDefinitionUUID uuid)
   {
      return undeployed.contains(uuid) ? "UNDEPLOYED" : "DEPLOYED";
   }

   /** The definition stays, and starts no new instance. */
   public void undeploy(ProcessDefinitionUUID uuid)
   {
      undeployed.add(uuid);
   }

   /** The definition goes, with its instances. */
   public void deleteProcess(ProcessDefinitionUUID uuid)
   {
      processes.remove(uuid);
      undeployed.remove(uuid);
      deleteInstances(uuid);
   }

   public void deleteInstances(ProcessDefinitionUUID uuid)
   {
      instances.values().removeIf(instance -> instance.getProcessDefinitionUUID().equals(uuid));
   }

   public void deleteInstance(ProcessInstanceUUID uuid)
   {
      instances.remove(uuid);
   }

   public Collection<ProcessInstance> getInstances()
   {
      return new ArrayList<ProcessInstance>(instances.values());
   }

   /** @return the instance, or null */
   public ProcessInstance getInstance(ProcessInstanceUUID uuid)
   {
      return instances.get(uuid);
   }

   /** Starts an instance with the data fields' initial values overlaid by the given variables. */
   public ProcessInstanceUUID instantiate(ProcessDefinitionUUID uuid, Map<String, Object> variables)
   {
      if (undeployed.contains(uuid))
         throw new IllegalStateException(uuid + " is undeployed");
      ProcessDefinition definition = processes.get(uuid);
      ProcessInstance instance = new ProcessInstance(new ProcessInstanceUUID(uuid + "$" + ++instanceCount), uuid,
         definition.getInitialValues(null));
      instance.variables.putAll(variables);
      instances.put(instance.getUUID(), instance);
      for (ActivityDefinition activity : definition.getInitialActivities())
         enter(instance, definition, activity);
      close(instance);
      return instance.getUUID();
   }

   /** Ends the instance, cancelled, and its open tasks with it. */
   public void cancel(ProcessInstanceUUID uuid)
   {
      ProcessInstance instance = instances.get(uuid);
      if (instance.state != InstanceState.STARTED)
         throw new IllegalStateException(uuid + " is " + instance.state);
      for (ActivityInstance<ActivityBody> activity : instance.activities)
         if (activity.getBody().endedDate == null)
         {
            ((TaskInstance)activity.getBody()).state = TaskState.ABORTED;
            activity.getBody().endedDate = new Date();
         }
      instance.state = InstanceState.CANCELLED;
      instance.endedDate = new Date();
   }

   /** @return the task whose body has that identifier, or null */
   @SuppressWarnings("unchecked")
   public ActivityInstance<TaskInstance> getTask(ActivityBodyUUID uuid)
   {
      for (ProcessInstance instance : instances.values())
         for (ActivityInstance<ActivityBody> activity : instance.activities)
            if (activity.getBody() instanceof TaskInstance && activity.getBody().getUUID().equals(uuid))
               return (ActivityInstance<TaskInstance>)(ActivityInstance<?>)activity;
      return null;
   }

   public void startTask(ActivityBodyUUID uuid)
   {
      TaskInstance task = getTask(uuid).getBody();
      task.move(TaskState.READY, TaskState.EXECUTING);
      task.startedDate = new Date();
      // The starter is taken from the JVM's operating-system account, unlike Bonita, which records
      // the user logged in to the engine.
      task.startedBy = System.getProperty("user.name");
   }

   public void suspendTask(ActivityBodyUUID uuid)
   {
      getTask(uuid).getBody().move(TaskState.EXECUTING, TaskState.SUSPENDED);
   }

   public void resumeTask(ActivityBodyUUID uuid)
   {
      getTask(uuid).getBody().move(TaskState.SUSPENDED, TaskState.EXECUTING);
   }

   /** Sets the variables on the instance, finishes the task and enters the activities after it. */
   public void finishTask(ActivityBodyUUID uuid, Map<String, Object> variables)
   {
      ActivityInstance<TaskInstance> task = getTask(uuid);
      task.getBody().move(TaskState.EXECUTING, TaskState.FINISHED);
      task.getBody().endedDate = new Date();
      ProcessInstance instance = instances.get(task.getProcessInstanceUUID());
      instance.variables.putAll(variables);
      ProcessDefinition definition = processes.get(task.getProcessDefinitionUUID());
      leave(instance, definition, definition.getActivity(task.getActivityId()));
      close(instance);
   }

   public void setVariable(ProcessInstanceUUID uuid, String name, Object value)
   {
      instances.get(uuid).variables.put(name, value);
   }

   /** A task waits, READY, for its performer; any other activity runs at once and leaves. */
   private void enter(ProcessInstance instance, ProcessDefinition definition, ActivityDefinition activity)
   {
      int iteration = 1;
      for (ActivityInstance<ActivityBody> entered : instance.activities)
         if (entered.getActivityId().equals(activity.getId()))
            iteration++;
      String id = instance.getUUID() + "$" + activity.getId() + "$" + iteration;
      ActivityBody body = activity.getPerformer() == null ? new ActivityBody(new ActivityBodyUUID(id))
         : new TaskInstance(new ActivityBodyUUID(id), activity.getPerformer(), activity.getDeadline());
      instance.activities.add(new ActivityInstance<ActivityBody>(new ActivityInstanceUUID(id), activity.getId(),
         String.valueOf(iteration), body, instance, definition.getInitialValues(activity.getId())));
      if (!(body instanceof TaskInstance))
      {
         body.startedDate = body.endedDate = new Date();
         leave(instance, definition, activity);
      }
   }

   private void leave(ProcessInstance instance, ProcessDefinition definition, ActivityDefinition activity)
   {
      for (String next : activity.getOutgoing())
         enter(instance, definition, definition.getActivity(next));
   }

   /** An instance with nothing left open is finished. */
   private void close(ProcessInstance instance)
   {
      for (ActivityInstance<ActivityBody> activity : instance.activities)
         if (activity.getBody().endedDate == null)
            return;
      instance.state = InstanceState.FINISHED;
      instance.endedDate = new Date();
   }
}
