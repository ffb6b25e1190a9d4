package org.ow2.novabpm.admin.service.bonita.api;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.exoplatform.container.component.ComponentPlugin;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessDeploymentException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.TaskNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.VariableNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.WorkflowRuntimeException;

/**
 * Workflow service container interface that defines a set of operations for handling the workflow engine.
 */
public interface WorkflowServiceContainer
{
   /**
    * Joins the parts of an actor id key, so a part that itself contains a colon cannot be told
    * apart from two parts. As an interface field it is implicitly public static final.
    */
   String ACTOR_ID_KEY_SEPARATOR = ":";

   // Process

   /**
    * Deploy a process definition.
    * 
    * @param archive The Bonita process archive
    * @throws ProcessDeploymentException
    */
   void deployProcess(InputStream archive) throws ProcessDeploymentException;

   /**
    * Undeploy the process
    * 
    * @param processId The process id
    * @throws ProcessNotFoundException If no process was found
    * @throws WorkflowRuntimeException If an error occured while undeploying process
    */
   void undeployProcess(String processId) throws ProcessNotFoundException, WorkflowRuntimeException;

   /**
    * Delete the process
    * 
    * @param processId The process id
    * @throws ProcessNotFoundException If no process was found
    * @throws WorkflowRuntimeException If an error occured while deleting process
    */
   void deleteProcess(String processId) throws ProcessNotFoundException, WorkflowRuntimeException;

   /**
    * Retrieve the list of all available process (in a process catalog for example)
    * 
    * @return The list of all process
    */
   List<Process> getProcesses();

   /**
    * Retrieve the process specified by the process id
    * 
    * @param processId
    * @return Process instance associated with the process
    * @throws ProcessNotFoundException If no process was found
    */
   Process getProcess(String processId) throws ProcessNotFoundException;

   /**
    * Start a new process definition, and return the processInstanceId.
    * 
    * @param processId The process id
    * @param variables The initial variables for the new process
    * @return The processInstanceId of the created process instance
    * @throws ProcessNotFoundException If no process was found
    * @throws WorkflowRuntimeException If an error occured while starting process
    */
   String startProcess(String processId, Map<String, Object> variables) throws ProcessNotFoundException,
      WorkflowRuntimeException;

   /**
    * Start a new process instance based on an existing definition
    * 
    * @param processName The process name
    * @param variables The initial variables for the new process
    * @return String The processInstanceId of the created process instance
    * @throws ProcessNotFoundException If no process was found
    * @throws WorkflowRuntimeException If an error occured while starting process
    */
   String startProcessFromName(String processName, Map<String, Object> variables) throws ProcessNotFoundException,
      WorkflowRuntimeException;

   // Process instance

   /**
    * Retrieve all the process instances.
    * 
    * @return The list of all process instances
    * @throws ProcessNotFoundException
    */
   List<ProcessInstance> getProcessInstances() throws ProcessNotFoundException;

   /**
    * Retrieve all process instances for the specified process name.
    * 
    * @param processName Name of the process for which we want the instances
    * @return The list of all process instances
    * @throws ProcessNotFoundException If the process was not found
    */
   List<ProcessInstance> getProcessInstances(String processName) throws ProcessNotFoundException;

   /**
    * Retrieve the process instance
    * 
    * @param processInstanceId ID of the instance to be retrieved
    * @return Process instance
    * @throws ProcessInstanceNotFoundException If no process instance was found
    */
   ProcessInstance getProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException;

   /**
    * Delete the process instance
    * 
    * @param processInstanceId ID of the instance to be deleted
    * @throws ProcessInstanceNotFoundException If no process instance was found
    * @throws WorkflowRuntimeException If an exception occurs while deleting process instance
    */
   void deleteProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException,
      WorkflowRuntimeException;

   /**
    * Deletes every instance of one process, selected by process id rather than by name. An unknown
    * id is reported through ProcessNotFoundException.
    */
   void deleteProcessInstances(String processId) throws ProcessNotFoundException, WorkflowRuntimeException;

   /**
    * Takes an instance id and declares the same exceptions as deleteProcessInstance. Cancelling is
    * a separate operation from deleting.
    */
   void cancelProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException,
      WorkflowRuntimeException;

   // Activities

   /**
    * retrieve all activity.
    * 
    * @return the list of all activities
    * @throws ProcessInstanceNotFoundException
    */
   List<Activity> getActivities() throws ProcessInstanceNotFoundException;

   /**
    * Activities of a single instance. An unknown instance id is reported through
    * ProcessInstanceNotFoundException. ActivityComparator can order the result.
    */
   List<Activity> getActivities(String processInstanceId) throws ProcessInstanceNotFoundException;

   /**
    * Looks up the activity within the given instance. The two exceptions separate a bad instance
    * id from a bad activity id.
    */
   Activity getActivity(final String processInstanceId, final String activityId) throws ProcessInstanceNotFoundException,
      ActivityNotFoundException;

   /**
    * Takes a process name, not an id, and declares no checked exception.
    */
   boolean hasStartTask(final String processName);

   // Tasks

   Task getTask(String taskId) throws TaskNotFoundException;

   List<Task> getProcessInstanceTaskList(String processInstanceId) throws ProcessInstanceNotFoundException;

   /**
    * query for todo : task that are ready (can be started).
    * 
    * @return todo list
    */
   List<Task> getTodoTaskList();

   /**
    * query for todo : task that are ready (can be started).
    * 
    * @param processName the filter for processName
    * @return todo list
    */
   List<Task> getTodoTaskList(String processName);

   /**
    * query for todo : task that are ready (can be started), filtered by <b>processName</b> and/or
    * <b>activityName</b>.
    * 
    * @param processName the filter of process name.
    * @param activityName the filter of activity name.
    * @return todo list
    * @throws ActivityNotFoundException
    * @throws ProcessNotFoundException
    */
   List<Task> getTodoTaskList(String processName, String activityName) throws ProcessNotFoundException,
      ActivityNotFoundException;

   /**
    * query for done task.
    * 
    * @return done list
    */
   List<Task> getDoneTaskList();

   /**
    * query for suspended tasks.
    * 
    * @return suspended list
    */
   List<Task> getSuspendedTaskList();

   /**
    * Suspend the specified task.
    * 
    * @param taskId the id of the task to suspend
    * @throws TaskNotFoundException if task wasn't found
    * @throws WorkflowRuntimeException if exception occurs while suspending
    */
   void suspendTask(String taskId) throws TaskNotFoundException, WorkflowRuntimeException;

   /**
    * Resume the specified task.
    * 
    * @param taskId the id of the task to resume
    * @throws TaskNotFoundException if task wasn't found
    * @throws WorkflowRuntimeException if exception occurs while resuming
    */
   void resumeTask(String taskId) throws TaskNotFoundException, WorkflowRuntimeException;

   /**
    * start the task : executing.
    * 
    * @param todoTask
    * @throws TaskNotFoundException
    * @throws WorkflowRuntimeException
    */
   void startTask(String todoTask) throws TaskNotFoundException, WorkflowRuntimeException;

   /**
    * before ending a task you have to start it. set variables then finish(the task instance)
    * 
    * @param taskToFinish the id of the task to finish.
    * @param variables ALL the variables of the model.
    * @throws TaskNotFoundException
    * @throws WorkflowRuntimeException
    */
   void endTask(String taskToFinish, Map<String, Object> variables) throws TaskNotFoundException,
      WorkflowRuntimeException;

   // Variables

   Map<String, Object> getProcessInstanceVariables(String processInstanceId) throws ProcessInstanceNotFoundException;

   /**
    * Variables of one activity. The activity id is resolved within the given instance, so both ids
    * are needed.
    */
   Map<String, Object> getActivityVariables(String processInstanceId, String activityId)
      throws ActivityNotFoundException, ProcessInstanceNotFoundException;

   /**
    * Takes only a task id, yet declares the instance and activity not-found exceptions as well, so
    * callers must handle all three.
    */
   Map<String, Object> getTaskVariables(String taskId) throws TaskNotFoundException, ProcessInstanceNotFoundException,
      ActivityNotFoundException;

   /**
    * Looked up by process name and variable model name rather than by instance, so the type
    * belongs to the definition. The result is one of the VariableType values.
    */
   VariableType getVariableType(String processName, String variableModelName) throws ProcessNotFoundException,
      VariableNotFoundException;

   /**
    * Writes a single instance variable by name. endTask, by contrast, takes the full variable map.
    */
   void setVariable(String processInstanceId, String name, Object value) throws ProcessInstanceNotFoundException,
      WorkflowRuntimeException;

   // Timers

   /**
    * Returns the timers.
    * 
    * @return the list of timers
    */
   List<Timer> getTimers();

   /**
    * PredefinedProcessesPlugin and PredefinedValidatorsPlugin extend BaseComponentPlugin, so both
    * can be passed here.
    */
   void addPlugin(ComponentPlugin plugin) throws Exception;

   /**
    * Archive definitions held by this service are keyed by process id, the ProcessConst.ID value.
    */
   WorkflowFileDefinitionService getFileDefinitionService();

}
