package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Locale;

/**
 * Service to handle Forms cache.
 */
public interface WorkflowFormsService
{
   /**
    * get the form linked to an activity in a process.
    * 
    * @param processId the process identifier. In practice this is the ProcessConst.ID of the process.
    * @param activityName the name on the activity as given by the process definition.
    * @param locale
    * @return the form
    */
   Form getForm(String processId, String activityName, Locale locale);

   /** Remove the forms for this definition. */
   void removeForms(String processId);

}
