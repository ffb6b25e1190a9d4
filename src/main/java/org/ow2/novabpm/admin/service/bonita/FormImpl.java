/*
 * Wraps one activity's form from a FileDefinitionImpl for one locale. The constructor fixes the
 * form element, its variable maps and the locale's bundle named after the process model. The view
 * flags are asked of the archive again on each call. It expects the activity to have a form;
 * WorkflowFormsServiceImpl builds one only after isFormDefined returns true.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.ow2.novabpm.admin.service.bonita.api.Form;
import org.w3c.dom.Element;

/**
 * The form that an archive's forms file binds to an activity, with the archive's messages for one locale.
 */
public class FormImpl implements Form {

    private FileDefinitionImpl fileDefinition;
    private String activity;
    private Element form;
    private List variables;
    private ResourceBundle resourceBundle;

    public FormImpl(FileDefinitionImpl fileDefinition, String activity, Locale locale){
        this.fileDefinition = fileDefinition;
        this.activity = activity;
        // Precondition: the activity has a form, since getSubmitButtons and hasMessage read this
        // element directly.
        form = fileDefinition.getForm(activity);
        variables = fileDefinition.getVariables(activity);
        // For locale fr_FR this is the most specific of Id_fr_FR, Id_fr or Id .properties found in
        // the archive, chained to the rest; null if the archive has none.
        resourceBundle = fileDefinition.getResourceBundle(fileDefinition.getProcessModelName(), locale);
    }

    public List getVariables() {
        return variables;
    }

    public List getSubmitButtons() {
        List<String> buttons = new ArrayList<String>();
        // Names of every submit-button element under the form, in document order.
        for (Element button : FileDefinitionImpl.elements(form, "submit-button")) {
            buttons.add(button.getAttribute("name"));
        }
        return buttons;
    }

    public String getActivity() {
        return activity;
    }

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public boolean isCustomizedView() {
        // True exactly when the form has a customized-view attribute, since attribute returns null
        // otherwise.
        return getCustomizedView() != null;
    }

    public String getCustomizedView() {
        return fileDefinition.getCustomizedView(activity);
    }

    public boolean isDelegatedView() {
        return fileDefinition.isDelegatedView(activity);
    }

    public String getIconURL() {
        return FileDefinitionImpl.attribute(form, "icon");
    }

    public String getStateImageURL() {
        return FileDefinitionImpl.attribute(form, "state-image");
    }

    public boolean hasMessage() {
        return form.hasAttribute("message");
    }

    /**
     * The text that the form's message key has in its bundle, or null.
     */
    public String getMessage() {
        // getString searches the bundle and its parents and throws MissingResourceException if
        // none of them has the key.
        return hasMessage() ? resourceBundle.getString(form.getAttribute("message")) : null;
    }
}
