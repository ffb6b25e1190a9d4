/*
 * Caches Form objects built from the archives of WorkflowFileDefinitionService, first by process
 * id and then by activity and locale. getForm builds and stores a form on its first request.
 * removeForms drops every cached form of a process, as WorkflowServiceContainerImpl does when it
 * deletes one.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.ow2.novabpm.admin.service.bonita.api.FileDefinition;
import org.ow2.novabpm.admin.service.bonita.api.Form;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFormsService;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFileDefinitionService;

/**
 * Builds forms from the stored archives and keeps them per process, activity and locale.
 */
public class WorkflowFormsServiceImpl implements WorkflowFormsService {

    private WorkflowFileDefinitionService fileDefinitionService;
    private Map<String, Map<String, Form>> forms = new HashMap<String, Map<String, Form>>();

    public WorkflowFormsServiceImpl(WorkflowFileDefinitionService fileDefinitionService){
        this.fileDefinitionService = fileDefinitionService;
    }

    /**
     * @return the form, or null when the process has no archive or the activity no form
     */
    public Form getForm(String processId, String activityName, Locale locale) {
        // Creates the inner map even when the process turns out to have no archive.
        Map<String, Form> processForms = forms.computeIfAbsent(processId, id -> new HashMap<String, Form>());
        // The key joins the activity with Locale.toString; for example, activity review with
        // Locale.FRANCE gives review_fr_FR.
        Form form = processForms.get(activityName + "_" + locale);
        if (form == null) {
            FileDefinition fileDefinition = fileDefinitionService.retrieve(processId);
            // Only forms that are found get cached, so an activity without a form is looked up in
            // the archive again on each call.
            if (fileDefinition != null && fileDefinition.isFormDefined(activityName)) {
                // The cast relies on the archive being a FileDefinitionImpl, as deployProcess
                // stores and retrieve reads back.
                form = new FormImpl((FileDefinitionImpl) fileDefinition, activityName, locale);
                processForms.put(activityName + "_" + locale, form);
            }
        }
        return form;
    }

    public void removeForms(String processId) {
        forms.remove(processId);
    }
}
