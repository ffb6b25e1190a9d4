/*
 * Reads a zip process archive into memory, keeping each file entry's bytes by name, and takes from
 * them the process XPDL, the parsed forms file and the message bundles. The constructor does all
 * the parsing, so a new instance already knows its process model name and its forms. deploy then
 * hands the XPDL to the engine, and getProcessId works only after that. The form queries all go
 * through getForm, which scans the forms file for the form bound to an activity. The attribute
 * helper turns a missing form or attribute into null. Bundles are built from the archive's own
 * .properties entries, not from the class path.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ow2.bonita.facade.def.majorElement.ProcessDefinition;
import org.ow2.bonita.facade.runtime.Engine;
import org.ow2.novabpm.admin.service.bonita.api.FileDefinition;
import org.ow2.novabpm.admin.service.commons.ObjectSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * A process archive: a zip that holds the process as XPDL, the forms file and the message bundles.
 */
public class FileDefinitionImpl implements FileDefinition {

    /**
     * Bytes of each non-directory entry, keyed by its path in the zip; getEntries hands out this
     * table itself, and store later writes it back out.
     */
    private Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();
    /**
     * Raw XPDL bytes, kept unparsed for the engine's deploy.
     */
    private byte[] xpdl;
    private String processModelName;
    private Document forms;
    /**
     * Set only by deploy; null until then.
     */
    private ProcessDefinition processDefinition;

    public FileDefinitionImpl(InputStream archive) throws Exception {
        ZipInputStream zip = new ZipInputStream(archive);
        // getNextEntry moves to the next entry's data and readAllBytes reads only to the end of
        // that entry, so all entries are read in one pass. The stream is not closed here; the
        // caller owns it.
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory()) {
                // If an entry name repeats, the later bytes are kept.
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        // If several names end in .xpdl, the one kept is the last in the table's iteration order,
        // not in zip order.
        for (String name : entries.keySet()) {
            if (name.endsWith(".xpdl")) {
                xpdl = entries.get(name);
            }
        }
        if (xpdl == null) {
            throw new IllegalArgumentException("the archive holds no process");
        }
        // The namespace wildcard finds WorkflowProcess whatever XPDL namespace is declared. The Id
        // attribute of the first match becomes the process model name, which also names the
        // message bundles.
        Element process = (Element) parse(xpdl).getElementsByTagNameNS("*", "WorkflowProcess").item(0);
        processModelName = process.getAttribute("Id");
        // The forms file is read only from the archive root under exactly this name; without it
        // forms stays null and every form query reports no form.
        if (entries.containsKey("forms.xml")) {
            forms = parse(entries.get("forms.xml"));
        }
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS above to match by local name.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    public Hashtable<String, byte[]> getEntries() {
        return entries;
    }

    public byte[] getEntry(String entryName) {
        return entries.get(entryName);
    }

    public String getProcessModelName() {
        return processModelName;
    }

    public void deploy() throws Exception {
        processDefinition = Engine.getInstance().deploy(xpdl);
    }

    /**
     * The id of the process that deploy made.
     */
    public String getProcessId() {
        // Encodes the engine's UUID into the string id that serves as the storage key and in the
        // container's lookups; deploy must have run first.
        return ObjectSerializer.encode(processDefinition.getUUID());
    }

    /**
     * The form that the forms file binds to the activity, or null.
     */
    Element getForm(String activityName) {
        if (forms != null) {
            // elements scans all descendants, so the first form element in document order with a
            // matching activity attribute wins.
            for (Element form : elements(forms.getDocumentElement(), "form")) {
                if (form.getAttribute("activity").equals(activityName)) {
                    return form;
                }
            }
        }
        return null;
    }

    /**
     * Collects every descendant with that tag in document order, not only the direct children.
     */
    static List<Element> elements(Element parent, String tag) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    static String attribute(Element element, String name) {
        // getAttribute returns an empty string for a missing attribute; this returns null instead,
        // and also returns null for a null element.
        return element != null && element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public String getCustomizedView(String activityName) {
        return attribute(getForm(activityName), "customized-view");
    }

    /**
     * The bundle of that name for the locale, with the usual fallback from a locale to the base bundle.
     */
    public ResourceBundle getResourceBundle(String messagesName, Locale locale) {
        ResourceBundle.Control control = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);
        // For messages and fr_FR the candidates are fr_FR, fr and ROOT.
        List<Locale> candidates = control.getCandidateLocales(messagesName, locale);
        ResourceBundle bundle = null;
        // Walking from ROOT to the most specific makes each found bundle the parent of the next,
        // so messages_fr_FR falls back to messages_fr and then to messages. A missing candidate is
        // skipped, and the result is null if none exist.
        for (int i = candidates.size() - 1; i >= 0; i--) {
            byte[] properties = entries.get(control.toBundleName(messagesName, candidates.get(i)) + ".properties");
            if (properties != null) {
                ResourceBundle parent = bundle;
                try {
                    // Read as UTF-8; the instance initializer calls the protected setParent with
                    // the bundle built just before.
                    bundle = new PropertyResourceBundle(new InputStreamReader(new ByteArrayInputStream(properties), StandardCharsets.UTF_8)) {
                        {
                            setParent(parent);
                        }
                    };
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return bundle;
    }

    /**
     * One map of attributes per variable; a variable that names a validator carries it under "validator".
     */
    public List<Map<String, Object>> getVariables(String activityName) {
        Element form = getForm(activityName);
        if (form == null) {
            return null;
        }
        List<Map<String, Object>> variables = new ArrayList<Map<String, Object>>();
        // Each variable map holds that element's XML attributes as strings.
        for (Element element : elements(form, "variable")) {
            Map<String, Object> variable = new HashMap<String, Object>();
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                variable.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            // With several validator elements, the last one's instance replaces the others under
            // validator; a failure to build it is rethrown as IllegalStateException.
            for (Element validator : elements(element, "validator")) {
                Map<String, Object> properties = new HashMap<String, Object>();
                for (Element property : elements(validator, "property")) {
                    properties.put(property.getAttribute("name"), property.getAttribute("value"));
                }
                try {
                    variable.put("validator", new ValidatorInstanceImpl(validator.getAttribute("name"), properties));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            variables.add(variable);
        }
        return variables;
    }

    public boolean isDelegatedView(String activityName) {
        // parseBoolean gives false for null, so a missing form or attribute reads as false; only
        // true, in any letter case, gives true.
        return Boolean.parseBoolean(attribute(getForm(activityName), "delegated-view"));
    }

    public boolean isFormDefined(String activityName) {
        return getForm(activityName) != null;
    }

    /**
     * The message of the archive's base bundle, named after the process, or null.
     */
    public String getMessage(String key) {
        // Locale.ROOT has ROOT as its only candidate, so only the base file named after the
        // process model name is read, and it has no parent.
        ResourceBundle bundle = getResourceBundle(processModelName, Locale.ROOT);
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : null;
    }
}
