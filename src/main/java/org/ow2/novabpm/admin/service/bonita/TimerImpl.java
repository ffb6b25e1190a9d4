package org.ow2.novabpm.admin.service.bonita;

import java.util.Date;

import org.ow2.novabpm.admin.service.bonita.api.Task;
import org.ow2.novabpm.admin.service.bonita.api.Timer;

/**
 * The deadline of an unfinished task: its id, its name and its due date.
 */
public class TimerImpl implements Timer {

    private Task task;

    /**
     * Keeps the task itself, so each getter reads from it on every call rather than from values
     * taken here.
     */
    public TimerImpl(Task task){
        this.task = task;
    }

    public String getId() {
        return task.getTaskId();
    }

    public String getName() {
        return task.getTaskName();
    }

    public Date getDueDate() {
        return task.getDueDate();
    }
}
