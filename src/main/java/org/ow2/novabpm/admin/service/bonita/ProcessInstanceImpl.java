/*
 * Wraps a Bonita runtime ProcessInstance for the admin ProcessInstance view, asking the instance
 * only for UUIDs, dates, starter and state. The process name cannot come from the instance, so the
 * caller supplies it. Ids go through ObjectSerializer.encode, while the instance name is the
 * UUID's toString.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.Date;

import org.ow2.novabpm.admin.service.bonita.api.ProcessInstance;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;

public class ProcessInstanceImpl implements ProcessInstance {
    private org.ow2.bonita.facade.runtime.ProcessInstance instance;
    /**
     * The empty default is always overwritten by the constructor, so this holds whatever the
     * caller passed, null included.
     */
    private String processName = "";

    public ProcessInstanceImpl(org.ow2.bonita.facade.runtime.ProcessInstance instance, String processName){
        this.instance = instance;
        this.processName = processName;
    }

    public Date getEndDate(){
        return instance.getEndedDate();
    }

    public String getProcessId(){
        return ObjectSerializer.encode(instance.getProcessDefinitionUUID());
    }

    public String getProcessInstanceId(){
        return ObjectSerializer.encode(instance.getProcessInstanceUUID());
    }

    public String getProcessName(){
        return processName;
    }

    public Date getStartDate(){
        return instance.getStartedDate();
    }

    public String getProcessInstanceName(){
        return instance.getUUID().toString();
    }

    public String getStartedBy(){
        return instance.getStartedBy();
    }

    public String getState() {
        // name() gives the enum constant's exact identifier, so the string matches the Bonita
        // instance-state constant.
        return instance.getInstanceState().name();
    }
}
