package org.ow2.novabpm.admin.service.bonita.api;

import java.util.List;
import java.util.ResourceBundle;

/** information which hold the properties of the form which corresponds to an activity in a process. */
public interface Form
{
   List getVariables();

   List getSubmitButtons();

   String getActivity();

   ResourceBundle getResourceBundle();

   /**
    * True when getCustomizedView names the custom task used in place of the template form.
    */
   boolean isCustomizedView();

   /** Get the name of the custom task that should be used for this form. */
   String getCustomizedView();

   /* Tells whether or not a delegated form is used for this activity form. the delegated form of an activity is a form
    * that is not implemented by a form template but by any action launched at the server side. */
   boolean isDelegatedView();

   String getIconURL();

   String getStateImageURL();

   /**
    * Tells whether getMessage has a message to show.
    */
   boolean hasMessage();

   String getMessage();
}
