/*
 * Exposes the workflow engine's processes, instances, activities, tasks and variables behind
 * string ids, and ties deployment to the archive store and the form cache. Each id handed out or
 * taken is an engine UUID passed through ObjectSerializer. The lookup helpers definition,
 * definitionNamed, instance, activity and task each turn a missing object into their own not-found
 * exception. Engine calls that change tasks, or start or cancel instances, rethrow its
 * IllegalStateException as WorkflowRuntimeException. Task lists are built by scanning instances'
 * activities and wrapping those whose body is a task.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.exoplatform.container.component.ComponentPlugin;
import org.ow2.bonita.facade.def.majorElement.ActivityDefinition;
import org.ow2.bonita.facade.def.majorElement.DataFieldDefinition;
import org.ow2.bonita.facade.def.majorElement.ProcessDefinition;
import org.ow2.bonita.facade.runtime.ActivityBody;
import org.ow2.bonita.facade.runtime.ActivityInstance;
import org.ow2.bonita.facade.runtime.Engine;
import org.ow2.bonita.facade.runtime.TaskInstance;
import org.ow2.bonita.facade.runtime.TaskState;
import org.ow2.bonita.facade.uuid.ActivityBodyUUID;
import org.ow2.bonita.facade.uuid.ActivityInstanceUUID;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.ow2.bonita.facade.uuid.ProcessInstanceUUID;
import org.ow2.novabpm.admin.service.bonita.api.Activity;
import org.ow2.novabpm.admin.service.bonita.api.PredefinedProcessesPlugin;
import org.ow2.novabpm.admin.service.bonita.api.PredefinedValidatorsPlugin;
import org.ow2.novabpm.admin.service.bonita.api.Process;
import org.ow2.novabpm.admin.service.bonita.api.ProcessInstance;
import org.ow2.novabpm.admin.service.bonita.api.ProcessesConfig;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.Timer;
import org.ow2.novabpm.admin.service.bonita.api.VariableType;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFileDefinitionService;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFormsService;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessDeploymentException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.TaskNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.VariableNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.WorkflowRuntimeException;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;

public class WorkflowServiceContainerImpl implements WorkflowServiceContainer {

    /**
     * The engine singleton; FileDefinitionImpl.deploy calls the same getInstance.
     */
    private Engine engine = Engine.getInstance();
    private WorkflowFileDefinitionService fileDefinitionService;
    private WorkflowFormsService formsService;

    public WorkflowServiceContainerImpl(WorkflowFileDefinitionService fileDefinitionService, WorkflowFormsService formsService){
        this.fileDefinitionService = fileDefinitionService;
        this.formsService = formsService;
    }

    /**
     * Parses the archive, deploys its XPDL, then stores the archive under the id the engine
     * returns; the store has to follow deploy, since the id exists only after it. Any failure in
     * these steps, parse errors included, becomes a ProcessDeploymentException.
     */
    public void deployProcess(InputStream archive) throws ProcessDeploymentException {
        try {
            FileDefinitionImpl fileDefinition = new FileDefinitionImpl(archive);
            fileDefinition.deploy();
            fileDefinitionService.store(fileDefinition, fileDefinition.getProcessId());
        } catch (Exception e) {
            throw new ProcessDeploymentException(e);
        }
    }

    public List<Process> getProcesses() {
        List<Process> processes = new ArrayList<Process>();
        for (ProcessDefinition definition : engine.getProcesses()) {
            processes.add(process(definition));
        }
        return processes;
    }

    public Process getProcess(String processId) throws ProcessNotFoundException {
        return process(definition(processId));
    }

    private Process process(ProcessDefinition definition) {
        // The engine is asked for the state on each call, so a Process carries the state from when
        // it was built.
        return new ProcessImpl(definition, engine.getState(definition.getUUID()));
    }

    private ProcessDefinition definition(String processId) throws ProcessNotFoundException {
        // The id is decoded back into a ProcessDefinitionUUID; a null answer from the engine
        // becomes ProcessNotFoundException.
        ProcessDefinition definition = engine.getProcess(ObjectSerializer.decode(processId, ProcessDefinitionUUID.class));
        if (definition == null) {
            throw new ProcessNotFoundException(processId);
        }
        return definition;
    }

    public void addPlugin(ComponentPlugin plugin) throws Exception {
        if (plugin instanceof PredefinedProcessesPlugin) {
            ProcessesConfig config = ((PredefinedProcessesPlugin) plugin).getProcessesConfig();
            if (config != null) {
                for (Object archive : config.getPredefinedProcess()) {
                    // Each listed archive is read from the class path at processLocation/name, so
                    // location processes and name a.zip give processes/a.zip. The stream is closed
                    // here because FileDefinitionImpl reads it without closing it.
                    try (InputStream in = getClass().getClassLoader().getResourceAsStream(config.getProcessLocation() + "/" + archive)) {
                        // A deployment failure leaves the loop and propagates, so later archives
                        // in the list are not deployed.
                        deployProcess(in);
                    }
                }
            }
        } else if (plugin instanceof PredefinedValidatorsPlugin) {
            // Validator configuration goes to the file definition service, which puts it in the
            // static field that validators read.
            fileDefinitionService.addPlugin(plugin);
        }
    }

    public WorkflowFileDefinitionService getFileDefinitionService() {
        return fileDefinitionService;
    }

    public void undeployProcess(String processId) throws ProcessNotFoundException, WorkflowRuntimeException {
        // Only the engine is told; the stored archive and cached forms stay, unlike in
        // deleteProcess.
        engine.undeploy(definition(processId).getUUID());
    }

    public void deleteProcess(String processId) throws ProcessNotFoundException, WorkflowRuntimeException {
        // The engine goes first, so if it throws, the archive file and cached forms are left in
        // place.
        engine.deleteProcess(definition(processId).getUUID());
        fileDefinitionService.remove(processId);
        formsService.removeForms(processId);
    }

    public String startProcess(String processId, Map<String, Object> variables) throws ProcessNotFoundException, WorkflowRuntimeException {
        return start(definition(processId), variables);
    }

    public String startProcessFromName(String processName, Map<String, Object> variables) throws ProcessNotFoundException, WorkflowRuntimeException {
        return start(definitionNamed(processName), variables);
    }

    public List<ProcessInstance> getProcessInstances() {
        List<ProcessInstance> instances = new ArrayList<ProcessInstance>();
        for (org.ow2.bonita.facade.runtime.ProcessInstance instance : engine.getInstances()) {
            instances.add(processInstance(instance));
        }
        return instances;
    }

    private ProcessInstance processInstance(org.ow2.bonita.facade.runtime.ProcessInstance instance) {
        return new ProcessInstanceImpl(instance, engine.getProcess(instance.getProcessDefinitionUUID()).getName());
    }

    public List<ProcessInstance> getProcessInstances(String processName) throws ProcessNotFoundException {
        // Called only so that an unknown name throws ProcessNotFoundException. The filter below
        // keeps instances of every definition with that name, not only the one definitionNamed
        // picks.
        definitionNamed(processName);
        List<ProcessInstance> instances = getProcessInstances();
        instances.removeIf(instance -> !instance.getProcessName().equals(processName));
        return instances;
    }

    public ProcessInstance getProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException {
        return processInstance(instance(processInstanceId));
    }

    public void deleteProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException, WorkflowRuntimeException {
        engine.deleteInstance(instance(processInstanceId).getUUID());
    }

    public void deleteProcessInstances(String processId) throws ProcessNotFoundException, WorkflowRuntimeException {
        engine.deleteInstances(definition(processId).getUUID());
    }

    public void cancelProcessInstance(String processInstanceId) throws ProcessInstanceNotFoundException, WorkflowRuntimeException {
        try {
            // An IllegalStateException from the engine's cancel surfaces as
            // WorkflowRuntimeException.
            engine.cancel(instance(processInstanceId).getUUID());
        } catch (IllegalStateException e) {
            throw new WorkflowRuntimeException(e);
        }
    }

    public List<Activity> getActivities() {
        return activities(engine.getInstances());
    }

    public List<Activity> getActivities(String processInstanceId) throws ProcessInstanceNotFoundException {
        // The single-instance lookup throws first if the id is unknown.
        return activities(Collections.singleton(instance(processInstanceId)));
    }

    private List<Activity> activities(Collection<org.ow2.bonita.facade.runtime.ProcessInstance> instances) {
        List<Activity> activities = new ArrayList<Activity>();
        for (org.ow2.bonita.facade.runtime.ProcessInstance instance : instances) {
            for (ActivityInstance<ActivityBody> activity : instance.getActivities()) {
                // Every activity instance is wrapped, task or not, in the order the engine gives.
                activities.add(new ActivityImpl(activity));
            }
        }
        return activities;
    }

    public Activity getActivity(String processInstanceId, String activityId) throws ProcessInstanceNotFoundException, ActivityNotFoundException {
        return new ActivityImpl(activity(processInstanceId, activityId));
    }

    public boolean hasStartTask(String processName) {
        try {
            // Uses the definition that definitionNamed picks; an initial activity with a performer
            // counts as a start task.
            for (ActivityDefinition activity : definitionNamed(processName).getInitialActivities()) {
                if (activity.getPerformer() != null) {
                    return true;
                }
            }
        } catch (ProcessNotFoundException e) {
        }
        return false;
    }

    public Task getTask(String taskId) throws TaskNotFoundException {
        return task(task(taskId));
    }

    public List<Task> getProcessInstanceTaskList(String processInstanceId) throws ProcessInstanceNotFoundException {
        // All tasks of the instance, whatever their state.
        return tasks(Collections.singleton(instance(processInstanceId)), null, null, null);
    }

    public List<Task> getTodoTaskList() {
        // The to-do list holds READY tasks of every instance; the done and suspended lists below
        // differ only in the state.
        return tasks(engine.getInstances(), null, null, TaskState.READY);
    }

    public List<Task> getTodoTaskList(String processName) {
        return tasks(engine.getInstances(), processName, null, TaskState.READY);
    }

    public List<Task> getTodoTaskList(String processName, String activityName) throws ProcessNotFoundException, ActivityNotFoundException {
        // The activity is checked against the chosen definition only; tasks are then matched by
        // activity id across all instances carrying that process name.
        if (definitionNamed(processName).getActivity(activityName) == null) {
            throw new ActivityNotFoundException(activityName);
        }
        return tasks(engine.getInstances(), processName, activityName, TaskState.READY);
    }

    public List<Task> getDoneTaskList() {
        return tasks(engine.getInstances(), null, null, TaskState.FINISHED);
    }

    public List<Task> getSuspendedTaskList() {
        return tasks(engine.getInstances(), null, null, TaskState.SUSPENDED);
    }

    public void suspendTask(String taskId) throws TaskNotFoundException, WorkflowRuntimeException {
        // Each state change first resolves the task, then applies the engine call to its body
        // UUID.
        move(taskId, engine::suspendTask);
    }

    public void resumeTask(String taskId) throws TaskNotFoundException, WorkflowRuntimeException {
        move(taskId, engine::resumeTask);
    }

    public void startTask(String todoTask) throws TaskNotFoundException, WorkflowRuntimeException {
        move(todoTask, engine::startTask);
    }

    public void endTask(String taskToFinish, Map<String, Object> variables) throws TaskNotFoundException, WorkflowRuntimeException {
        move(taskToFinish, uuid -> engine.finishTask(uuid, variables));
    }

    public Map<String, Object> getProcessInstanceVariables(String processInstanceId) throws ProcessInstanceNotFoundException {
        return instance(processInstanceId).getVariables();
    }

    public Map<String, Object> getActivityVariables(String processInstanceId, String activityId) throws ActivityNotFoundException, ProcessInstanceNotFoundException {
        return activity(processInstanceId, activityId).getVariables();
    }

    public Map<String, Object> getTaskVariables(String taskId) throws TaskNotFoundException, ProcessInstanceNotFoundException, ActivityNotFoundException {
        ActivityInstance<TaskInstance> task = task(taskId);
        // Task variables are added last, so one that shares a process variable's name takes the
        // task's value: process amount=1 and task amount=2 give amount=2.
        Map<String, Object> variables = engine.getInstance(task.getProcessInstanceUUID()).getVariables();
        variables.putAll(task.getVariables());
        return variables;
    }

    public VariableType getVariableType(String processName, String variableModelName) throws ProcessNotFoundException, VariableNotFoundException {
        // Looked up in the definition that definitionNamed picks; an unknown field name throws
        // VariableNotFoundException.
        DataFieldDefinition field = definitionNamed(processName).getDataField(variableModelName);
        if (field == null) {
            throw new VariableNotFoundException(variableModelName);
        }
        return VariableType.valueOf(field.getType());
    }

    public void setVariable(String processInstanceId, String name, Object value) throws ProcessInstanceNotFoundException, WorkflowRuntimeException {
        engine.setVariable(instance(processInstanceId).getUUID(), name, value);
    }

    public List<Timer> getTimers() {
        List<Timer> timers = new ArrayList<Timer>();
        // Tasks of any state across all instances; one with a due date and no end date yet counts
        // as a pending deadline.
        for (Task task : tasks(engine.getInstances(), null, null, null)) {
            if (task.getDueDate() != null && task.getEndDate() == null) {
                timers.add(new TimerImpl(task));
            }
        }
        return timers;
    }

    private String start(ProcessDefinition definition, Map<String, Object> variables) throws WorkflowRuntimeException {
        try {
            // The new instance's UUID is encoded into the string id that getProcessInstance and
            // the other instance methods take back.
            return ObjectSerializer.encode(engine.instantiate(definition.getUUID(), variables));
        } catch (IllegalStateException e) {
            throw new WorkflowRuntimeException(e);
        }
    }

    /**
     * The last definition of that name that is deployed, else the first one.
     */
    private ProcessDefinition definitionNamed(String processName) throws ProcessNotFoundException {
        ProcessDefinition found = null;
        for (ProcessDefinition definition : engine.getProcesses()) {
            // The first match is kept whatever its state, and a later match replaces it only when
            // deployed. Trace: v1 DEPLOYED then v2 UNDEPLOYED keeps v1; v1 UNDEPLOYED then v2
            // DEPLOYED picks v2; two undeployed keep v1.
            if (definition.getName().equals(processName) && (found == null || engine.getState(definition.getUUID()).equals("DEPLOYED"))) {
                found = definition;
            }
        }
        // No definition of that name exists at all.
        if (found == null) {
            throw new ProcessNotFoundException(processName);
        }
        return found;
    }

    private org.ow2.bonita.facade.runtime.ProcessInstance instance(String processInstanceId) throws ProcessInstanceNotFoundException {
        org.ow2.bonita.facade.runtime.ProcessInstance instance = engine.getInstance(ObjectSerializer.decode(processInstanceId, ProcessInstanceUUID.class));
        if (instance == null) {
            throw new ProcessInstanceNotFoundException(processInstanceId);
        }
        return instance;
    }

    private ActivityInstance<ActivityBody> activity(String processInstanceId, String activityId) throws ProcessInstanceNotFoundException, ActivityNotFoundException {
        // Decoded once and then compared with each activity of the instance; the instance lookup
        // can throw before any comparison.
        ActivityInstanceUUID uuid = ObjectSerializer.decode(activityId, ActivityInstanceUUID.class);
        for (ActivityInstance<ActivityBody> activity : instance(processInstanceId).getActivities()) {
            if (activity.getUUID().equals(uuid)) {
                return activity;
            }
        }
        throw new ActivityNotFoundException(activityId);
    }

    private ActivityInstance<TaskInstance> task(String taskId) throws TaskNotFoundException {
        // A task id decodes to the body UUID of the task, which move also passes to the engine.
        ActivityInstance<TaskInstance> task = engine.getTask(ObjectSerializer.decode(taskId, ActivityBodyUUID.class));
        if (task == null) {
            throw new TaskNotFoundException(taskId);
        }
        return task;
    }

    @SuppressWarnings("unchecked")

    private Task task(ActivityInstance<? extends ActivityBody> task) {
        // The cast is unchecked; callers pass only activities whose body is a TaskInstance.
        // TaskImpl also gets the activity's definition, found in its process by activity id.
        return new TaskImpl((ActivityInstance<TaskInstance>) task, engine.getProcess(task.getProcessDefinitionUUID()).getActivity(task.getActivityId()));
    }

    /**
     * The tasks of the given instances, of the process and activity named (null for any) and in the state given (null for any).
     */

    private List<Task> tasks(Collection<org.ow2.bonita.facade.runtime.ProcessInstance> instances, String processName, String activityName, TaskState state) {
        List<Task> tasks = new ArrayList<Task>();
        for (org.ow2.bonita.facade.runtime.ProcessInstance instance : instances) {
            // The process name is resolved once per instance for the name filter.
            String name = engine.getProcess(instance.getProcessDefinitionUUID()).getName();
            for (ActivityInstance<ActivityBody> activity : instance.getActivities()) {
                // A null processName, activityName or state lets every value through; activityName
                // is matched against activity ids.
                if (activity.getBody() instanceof TaskInstance && (processName == null || processName.equals(name))
                        && (activityName == null || activityName.equals(activity.getActivityId()))
                        && (state == null || state == ((TaskInstance) activity.getBody()).getState())) {
                    tasks.add(task(activity));
                }
            }
        }
        return tasks;
    }

    private void move(String taskId, Consumer<ActivityBodyUUID> move) throws TaskNotFoundException, WorkflowRuntimeException {
        // Looking the task up first turns an unknown id into TaskNotFoundException before the
        // engine is called.
        ActivityBodyUUID uuid = task(taskId).getBody().getUUID();
        try {
            // An IllegalStateException from the engine call is rethrown as
            // WorkflowRuntimeException.
            move.accept(uuid);
        } catch (IllegalStateException e) {
            throw new WorkflowRuntimeException(e);
        }
    }
}
