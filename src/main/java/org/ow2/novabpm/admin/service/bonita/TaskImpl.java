/*
 * Combines a runtime ActivityInstance whose body is a TaskInstance with its ActivityDefinition to
 * present an admin Task. User, dates, state and ids come from the instance and its task body; only
 * the description comes from the definition, so both must be given to the constructor. Ids pass
 * through ObjectSerializer.encode, while display values use the UUID's toString.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.Date;

import org.ow2.bonita.facade.def.majorElement.ActivityDefinition;
import org.ow2.bonita.facade.runtime.ActivityInstance;
import org.ow2.bonita.facade.runtime.TaskInstance;
import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;

public class TaskImpl implements Task {

    /**
     * These fields are package-private, so other classes in this package can reach them directly.
     */
    ActivityInstance<TaskInstance> task;
    ActivityDefinition activity;

    public TaskImpl(ActivityInstance<TaskInstance> task, ActivityDefinition activity){
        this.task = task;
        this.activity = activity;
    }

    public String getActorId(){
        return task.getBody().getTaskUser();
    }

    public String getDescription(){
        return activity.getDescription();
    }

    public Date getEndDate(){
        return task.getBody().getEndedDate();
    }

    public String getTaskId(){
        // The task id is built from the body's UUID, whereas getDisplayId uses the activity
        // instance's UUID, so the two identify different objects.
        return ObjectSerializer.encode(task.getBody().getUUID());
    }

    public String getProcessId(){
        return ObjectSerializer.encode(task.getProcessDefinitionUUID());
    }

    public String getProcessInstanceId(){
        return ObjectSerializer.encode(task.getProcessInstanceUUID());
    }

    public String getTaskName(){
        return task.getActivityId();
    }

    public Date getCreateDate(){
        return task.getBody().getCreatedDate();
    }

    public Date getDueDate(){
        return task.getBody().getDueDate();
    }

    public String getState(){
        // Each of the five known states maps to its own name; any other state yields an empty
        // string rather than the end-date fallback ActivityImpl uses.
        switch(task.getBody().getState()){
            case INITIAL: return "INITIAL";
            case READY: return "READY";
            case EXECUTING: return "EXECUTING";
            case SUSPENDED: return "SUSPENDED";
            case FINISHED: return "FINISHED";

            default: return "";
        }
    }

    public String getProcessInstanceName(){
        return task.getProcessInstanceUUID().toString();
    }

    public String getDisplayId() {
        return task.getUUID().toString();
    }
}
