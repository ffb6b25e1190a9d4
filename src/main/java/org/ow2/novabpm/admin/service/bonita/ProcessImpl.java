/*
 * Wraps a Bonita ProcessDefinition as the admin Process view, forwarding most getters straight to
 * the definition. The state is never read from the definition; it is the string the caller passed
 * to the constructor, fixed for the life of the object.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.Set;

import org.ow2.bonita.facade.def.majorElement.ProcessDefinition;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;

public class ProcessImpl implements org.ow2.novabpm.admin.service.bonita.api.Process {
    private ProcessDefinition process;
    private String state;

    public ProcessImpl(ProcessDefinition pd, String state){
        process = pd;
        this.state = state;
    }

    public String getAuthor(){
        return process.getAuthor();
    }

    public String getState() {
        return state;
    }

    public String getCreated(){
        return process.getCreated();
    }

    public String getDescription(){
        return process.getDescription();
    }

    public String getProcessId(){
        // The UUID goes through ObjectSerializer.encode, the same path the other wrappers use for
        // their id getters.
        return ObjectSerializer.encode(process.getUUID());
    }

    public String getProcessName(){
        return process.getName();
    }

    public String getPriority(){
        return process.getPriority();
    }

    public Set<String> getResponsibles(){
        return process.getResponsibles();
    }

    public String getStartStateName(){
        // The start state name is not taken from the definition; callers always get an empty
        // string.
        return "";
    }

    public String getValidFrom(){
        return process.getValidFrom();
    }

    public String getValidTo(){
        return process.getValidTo();
    }

    public String getVersion() {
        return process.getVersion();
    }
}
