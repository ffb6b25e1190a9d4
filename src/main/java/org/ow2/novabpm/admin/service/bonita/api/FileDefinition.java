package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Read access to one process archive: its raw entries as byte arrays keyed by entry name, the
 * view, form and variables bound to each activity name, and its message bundles. A lookup by
 * activity or entry name gives null or false when nothing is bound there, so callers must check
 * the result before using it.
 */
public interface FileDefinition
{

   /**
    * Return the customized view linked with the activity name.
    * 
    * @param activityName The name of activity
    * 
    * @return The customized view or null
    */
   String getCustomizedView(String activityName);

   /**
    * Return the raw entries for the solution archive.
    * 
    * @return The entries.
    */
   Hashtable<String, byte[]> getEntries();

   /**
    * Get a specific archive entry or null.
    * 
    * @param entryName
    * @return the specific entry or null.
    * @throws Exception
    */
   byte[] getEntry(String entryName) throws Exception;

   /**
    * Get the process name.
    * 
    * @return The pocess model name.
    */
   String getProcessModelName();

   /**
    * Return the RecourceBundle for a specific locale.
    * 
    * @param messagesName The file for internationalization
    * @param locale the locale for the resource
    * @return The resourceBundle.
    */
   ResourceBundle getResourceBundle(String messagesName, Locale locale);

   /**
    * Return the list of variables linked with the activity name.
    * 
    * @param activityName The activity name
    * 
    * @return The list of variable or null
    */
   List<Map<String, Object>> getVariables(String activityName);

   /**
    * Return if there is a delegated view for the activity.
    * 
    * @param activityName The name of activity
    * 
    * @return true if there is a delegated view, else false
    */
   boolean isDelegatedView(String activityName);

   /**
    * Return if the the activity is linked with a form.
    * 
    * @param activityName The name of activity
    * 
    * @return true if there is a linked form, else false
    */
   boolean isFormDefined(String activityName);

   /**
    * Get the message resource
    * 
    * @param key the resource key identifier
    * @return the resource message
    */
   String getMessage(String key);

   /** Deploy the sar file. */
   void deploy() throws Exception;

}
