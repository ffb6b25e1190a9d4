/*
 * Adapts a Bonita ActivityInstance to the admin Activity view, reading every value from the
 * wrapped instance or its body on each call rather than caching it. Identifiers are turned into
 * strings through ObjectSerializer.encode, while the process instance name uses the UUID's plain
 * toString. When the body is a TaskInstance, state, starter and type come from the task; any other
 * body is reported as "AUTOMATIC" and started by "SYSTEM".
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.Date;

import org.ow2.bonita.facade.runtime.ActivityBody;
import org.ow2.bonita.facade.runtime.ActivityInstance;
import org.ow2.bonita.facade.runtime.TaskInstance;
import org.ow2.novabpm.admin.service.bonita.api.Activity;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;

public class ActivityImpl implements Activity {

    private ActivityInstance<ActivityBody> activity;

    public ActivityImpl(ActivityInstance<ActivityBody> activity){
        this.activity = activity;
    }

    public String getId() {
        return ObjectSerializer.encode(activity.getUUID());
    }

    public String getName() {
        return activity.getActivityId();
    }

    public Date getEndDate() {
        return activity.getBody().getEndedDate();
    }

    public String getProcessInstanceId() {
        return ObjectSerializer.encode(activity.getProcessInstanceUUID());
    }

    public String getProcessInstanceName() {
        // Unlike getProcessInstanceId, the UUID is not encoded here, so the two strings can differ
        // for the same instance.
        return activity.getProcessInstanceUUID().toString();
    }

    public Date getStartDate() {
        return activity.getBody().getStartedDate();
    }

    public String getState() {
        ActivityBody body = activity.getBody();
        // A task body reports its own lifecycle state; a state outside the five listed breaks out
        // of the switch and falls to the date check below.
        if(TaskInstance.class.isInstance(body)){
            switch(TaskInstance.class.cast(body).getState()){
                case INITIAL:
                    return "INITIAL";
                case READY:
                    return "READY";
                case EXECUTING:
                    return "EXECUTING";
                case SUSPENDED:
                    return "SUSPENDED";
                case FINISHED:
                    return "FINISHED";
                default:
                    break;
            }
        }
        // For non-task bodies the state is derived from the end date alone: an activity with a
        // null ended date reads "EXECUTING", and one with any end date reads "FINISHED".
        if(getEndDate() == null) return "EXECUTING";
        else return "FINISHED";
    }

    public String getStartedBy() {
        ActivityBody body = activity.getBody();
        if(TaskInstance.class.isInstance(body))
            return TaskInstance.class.cast(body).getStartedBy();
        return "SYSTEM";
    }

    public String getType() {
        ActivityBody body = activity.getBody();
        if(TaskInstance.class.isInstance(body))
            return "TASK";
        return "AUTOMATIC";
    }

    public String getBodyId() {
        return ObjectSerializer.encode(activity.getBody().getUUID());
    }

    public String getIteration() {
        return activity.getIterationId();
    }
}
