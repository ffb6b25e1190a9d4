package org.ow2.novabpm.admin.service.bonita;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.exoplatform.container.StandaloneContainer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.novabpm.admin.service.bonita.api.Activity;
import org.ow2.novabpm.admin.service.bonita.api.FileDefinition;
import org.ow2.novabpm.admin.service.bonita.api.Process;
import org.ow2.novabpm.admin.service.bonita.api.ProcessInstance;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowFileDefinitionService;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ActivityNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessDeploymentException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessInstanceNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.ProcessNotFoundException;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.WorkflowRuntimeException;

/**
 * Runs the services as the project's configuration joins them, on the sample archive that it deploys
 * at start (LeaveRequest 1.0); other versions of it are deployed where a test needs its own process.
 */
public class WorkflowServiceContainerImplTest {

    private static StandaloneContainer container;
    private static WorkflowServiceContainer service;

    @BeforeClass
    public static void start() throws Exception {
        container = new StandaloneContainer(WorkflowServiceContainerImplTest.class.getResource("/conf/configuration.xml"));
        service = container.getComponentInstanceOfType(WorkflowServiceContainer.class);
    }

    private static InputStream archive(String version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(WorkflowServiceContainerImplTest.class.getResourceAsStream("/processes/leave-request.zip"));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(new String(in.readAllBytes(), UTF_8).replace("<Version>1.0<", "<Version>" + version + "<").getBytes(UTF_8));
            }
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static String processId(String version) {
        for (Process process : service.getProcesses()) {
            if (process.getVersion().equals(version)) {
                return process.getProcessId();
            }
        }
        throw new AssertionError("version " + version + " is not listed");
    }

    @Test
    public void theContainerJoinsTheServicesAndDeploysThePredefinedProcess() throws Exception {
        Process process = service.getProcess(processId("1.0"));
        assertEquals("LeaveRequest", process.getProcessName());
        assertEquals("DEPLOYED", process.getState());
        assertEquals("admin", process.getAuthor());
        assertEquals(Collections.singleton("manager"), process.getResponsibles());
        assertSame(container.getComponentInstanceOfType(WorkflowFileDefinitionService.class), service.getFileDefinitionService());
    }

    @Test
    public void aDeployedArchiveIsStoredUndeployedAndDeleted() throws Exception {
        service.deployProcess(archive("2.0"));
        String processId = processId("2.0");
        assertEquals("2.0", service.getProcess(processId).getVersion());
        WorkflowFileDefinitionService store = service.getFileDefinitionService();
        FileDefinition stored = store.retrieve(processId);
        store.removeFromCache(processId);
        FileDefinition reloaded = store.retrieve(processId);
        assertNotSame(stored, reloaded);
        assertEquals("LeaveRequest", reloaded.getProcessModelName());
        assertEquals(stored.getEntries().keySet(), reloaded.getEntries().keySet());

        String instanceId = service.startProcess(processId, new HashMap<String, Object>());
        service.undeployProcess(processId);
        assertEquals("UNDEPLOYED", service.getProcess(processId).getState());
        try {
            service.startProcess(processId, new HashMap<String, Object>());
            fail();
        } catch (WorkflowRuntimeException e) {
        }
        service.startProcessFromName("LeaveRequest", new HashMap<String, Object>());
        service.deleteProcess(processId);
        assertNull(store.retrieve(processId));
        assertEquals(1, service.getProcesses().size());
        try {
            service.getProcessInstance(instanceId);
            fail();
        } catch (ProcessInstanceNotFoundException e) {
        }
    }

    @Test
    public void instancesAreStartedListedCancelledAndDeleted() throws Exception {
        assertTrue(service.hasStartTask("LeaveRequest"));
        String first = service.startProcessFromName("LeaveRequest", new HashMap<String, Object>());
        String second = service.startProcess(processId("1.0"), new HashMap<String, Object>());
        ProcessInstance instance = service.getProcessInstance(first);
        assertEquals("LeaveRequest", instance.getProcessName());
        assertEquals("STARTED", instance.getState());
        assertTrue(ids(service.getProcessInstances("LeaveRequest")).containsAll(Arrays.asList(first, second)));

        service.cancelProcessInstance(first);
        assertEquals("CANCELLED", service.getProcessInstance(first).getState());
        assertNotNull(service.getActivities(first).get(0).getEndDate());
        service.deleteProcessInstance(first);
        assertFalse(ids(service.getProcessInstances()).contains(first));
        assertTrue(ids(service.getProcessInstances()).contains(second));
        service.deleteProcessInstances(processId("1.0"));
        assertFalse(ids(service.getProcessInstances()).contains(second));
    }

    private static List<String> ids(List<ProcessInstance> instances) {
        List<String> ids = new ArrayList<String>();
        for (ProcessInstance instance : instances) {
            ids.add(instance.getProcessInstanceId());
        }
        return ids;
    }

    @Test
    public void anInstanceShowsItsActivities() throws Exception {
        String instanceId = service.startProcessFromName("LeaveRequest", new HashMap<String, Object>());
        Activity request = service.getActivities(instanceId).get(0);
        assertEquals("Request", request.getName());
        assertEquals("TASK", request.getType());
        assertEquals("READY", request.getState());
        assertEquals(instanceId, request.getProcessInstanceId());
        assertEquals(request.getId(), service.getActivity(instanceId, request.getId()).getId());
        assertTrue(service.getActivities().size() >= 1);
    }

    @Test
    public void badArchivesAndUnknownIdsAreRefused() throws Exception {
        for (InputStream archive : new InputStream[] {new ByteArrayInputStream("not a zip".getBytes()), archive("1.0")}) {
            try {
                service.deployProcess(archive);
                fail();
            } catch (ProcessDeploymentException e) {
            }
        }
        try {
            service.getProcess("unknown");
            fail();
        } catch (ProcessNotFoundException e) {
        }
        try {
            service.getProcessInstances("unknown");
            fail();
        } catch (ProcessNotFoundException e) {
        }
        try {
            service.getProcessInstance("unknown");
            fail();
        } catch (ProcessInstanceNotFoundException e) {
        }
        String instanceId = service.startProcessFromName("LeaveRequest", new HashMap<String, Object>());
        try {
            service.getActivity(instanceId, "unknown");
            fail();
        } catch (ActivityNotFoundException e) {
        }
        service.cancelProcessInstance(instanceId);
        try {
            service.cancelProcessInstance(instanceId);
            fail();
        } catch (WorkflowRuntimeException e) {
        }
    }
}
