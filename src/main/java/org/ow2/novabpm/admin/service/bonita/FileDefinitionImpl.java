package org.ow2.novabpm.admin.service.bonita;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

/**
 * A process archive: a zip that holds the process as XPDL, the forms file and the message bundles.
 */
public class FileDefinitionImpl implements FileDefinition {

    private Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();
    private byte[] xpdl;
    private String processModelName;
    private ProcessDefinition processDefinition;

    public FileDefinitionImpl(InputStream archive) throws Exception {
        ZipInputStream zip = new ZipInputStream(archive);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        for (String name : entries.keySet()) {
            if (name.endsWith(".xpdl")) {
                xpdl = entries.get(name);
            }
        }
        if (xpdl == null) {
            throw new IllegalArgumentException("the archive holds no process");
        }
        Element process = (Element) parse(xpdl).getElementsByTagNameNS("*", "WorkflowProcess").item(0);
        processModelName = process.getAttribute("Id");
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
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
        return ObjectSerializer.encode(processDefinition.getUUID());
    }

    public String getCustomizedView(String activityName) {
        return null;
    }

    public ResourceBundle getResourceBundle(String messagesName, Locale locale) {
        return null;
    }

    public List<Map<String, Object>> getVariables(String activityName) {
        return null;
    }

    public boolean isDelegatedView(String activityName) {
        return false;
    }

    public boolean isFormDefined(String activityName) {
        return false;
    }

    public String getMessage(String key) {
        return null;
    }
}
