/*
 * Persists process archives to disk and serves them back as FileDefinition objects. store rewrites
 * the archive's entries into a fresh zip file named by the process id and caches the object.
 * retrieve answers from the cache and rereads the file on a miss, so an archive survives restarts.
 * removeFromCache forgets only the in-memory copy, while remove also deletes the file. The
 * validator configuration lives in a static field of ValidatorInstanceImpl, shared by every
 * validator built from any archive.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.exoplatform.container.component.ComponentPlugin;
import org.exoplatform.container.xml.InitParams;
import org.ow2.novabpm.admin.service.bonita.api.FileDefinition;
import org.ow2.novabpm.admin.service.bonita.api.PredefinedValidatorsPlugin;
import org.ow2.novabpm.admin.service.bonita.api.ValidatorsConfig;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFileDefinitionService;

/**
 * Keeps each archive as a zip named by its process id, in the folder that the init-param
 * "location" names, with a cache in front of it.
 */
public class WorkflowFileDefinitionServiceImpl implements WorkflowFileDefinitionService {

    private File location;
    private Map<String, FileDefinition> cache = new HashMap<String, FileDefinition>();

    public WorkflowFileDefinitionServiceImpl(InitParams params) {
        // The location init-param is required; its value is used as the folder path.
        location = new File(params.getValueParam("location").getValue());
    }

    public void store(FileDefinition fileDefinition, String processId) {
        // Creates the folder on the first store; an existing folder is left as it is.
        location.mkdirs();
        // The file has no extension, only the id; try-with-resources closes the stream, which
        // writes out the rest of the zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(location, processId)))) {
            for (Map.Entry<String, byte[]> entry : fileDefinition.getEntries().entrySet()) {
                // Each putNextEntry also closes the entry before it; entries are written in the
                // table's iteration order.
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Cached only after the file is fully written, so a failed write leaves the cache
        // unchanged.
        cache.put(processId, fileDefinition);
    }

    /**
     * @return the archive stored under processId, or null
     */
    public FileDefinition retrieve(String processId) {
        File file = new File(location, processId);
        // On a miss the file is parsed once and kept; if neither the cache nor the folder has the
        // id, the result is null.
        if (!cache.containsKey(processId) && file.isFile()) {
            try (InputStream archive = new FileInputStream(file)) {
                cache.put(processId, new FileDefinitionImpl(archive));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return cache.get(processId);
    }

    /**
     * The file stays, so the next retrieve reads it again.
     */
    public void removeFromCache(String processId) {
        cache.remove(processId);
    }

    public void remove(String processId) {
        cache.remove(processId);
        new File(location, processId).delete();
    }

    public void addPlugin(ComponentPlugin plugin) {
        if (plugin instanceof PredefinedValidatorsPlugin && ((PredefinedValidatorsPlugin) plugin).getValidatorConfig() != null) {
            // Set only for a validators plugin with a non-null configuration; a later one replaces
            // the earlier for all validators.
            ValidatorInstanceImpl.validatorsConfig = ((PredefinedValidatorsPlugin) plugin).getValidatorConfig();
        }
    }

    public ValidatorsConfig getValidatorsConfig() {
        return ValidatorInstanceImpl.validatorsConfig;
    }
}
