/*
 * Boots one container from the test configuration for the whole class and drives the joined
 * workflow service through deployment, instances, tasks, forms and error cases. The container and
 * service are static and shared, so every test sees the instances and versions left by the others.
 * Assertions therefore check membership in lists rather than exact contents, except the process
 * count, which holds only while no test leaves an extra version deployed. archive rewrites the
 * sample zip's version tag so one resource yields distinct deployable versions, and processId maps
 * a version back to the identifier the service lists for it.
 */
package org.ow2.novabpm.admin.service.bonita;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.zip.*;

import org.exoplatform.container.StandaloneContainer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.novabpm.admin.service.bonita.api.*;
import org.ow2.novabpm.admin.service.bonita.api.Process;
import org.ow2.novabpm.admin.service.bonita.api.Timer;
import org.ow2.novabpm.admin.service.bonita.api.exceptions.*;

/**
 * Runs the services as the project's configuration joins them, on the sample archive that it deploys
 * at start (LeaveRequest 1.0); other versions of it are deployed where a test needs its own process.
 */
public class WorkflowServiceContainerImplTest {

    private static StandaloneContainer container;
    private static WorkflowServiceContainer service;
    /**
     * Collections.emptyMap is immutable, so it suits only calls that read the map and never add to
     * it.
     */
    private static final Map<String, Object> NONE = Collections.emptyMap();

    @BeforeClass
    public static void start() throws Exception {
        // getResource gives null when the file is not on the test classpath, and the container
        // then fails with a NullPointerException when it opens the stream.
        container = new StandaloneContainer(WorkflowServiceContainerImplTest.class.getResource("/conf/configuration.xml"));
        // Null when the configuration registers no component of this type, and then every test
        // fails with a NullPointerException.
        service = container.getComponentInstanceOfType(WorkflowServiceContainer.class);
    }

    private static InputStream archive(String version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(WorkflowServiceContainerImplTest.class.getResourceAsStream("/processes/leave-request.zip"));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // A new entry carries only the name, so ZipOutputStream computes size and CRC from
                // the rewritten bytes; the read entry may still hold the old values, which the
                // stream checks against the data written.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                // For version "2.0", "<Version>1.0<" becomes "<Version>2.0<"; the trailing "<"
                // keeps a tag such as "<Version>1.01<" from matching. Passing "1.0" leaves the
                // archive as it is, which is how a test redeploys an existing version.
                zip.write(new String(in.readAllBytes(), UTF_8).replace("<Version>1.0<", "<Version>" + version + "<").getBytes(UTF_8));
            }
        }
        // The whole zip is held in memory, so the returned stream needs no closing and can be read
        // once.
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Scans the listed processes in order; if several share a version, the first listed wins.
     */
    private static String processId(String version) {
        for (Process process : service.getProcesses()) {
            if (process.getVersion().equals(version)) {
                return process.getProcessId();
            }
        }
        // Throws an AssertionError instead of returning null, so a missing version fails here with
        // its version named, not later with a NullPointerException.
        throw new AssertionError("version " + version + " is not listed");
    }

    @Test
    public void theContainerJoinsTheServicesAndDeploysThePredefinedProcess() throws Exception {
        Process process = service.getProcess(processId("1.0"));
        assertEquals("LeaveRequest", process.getProcessName());
        assertEquals("DEPLOYED", process.getState());
        assertEquals("admin", process.getAuthor());
        // Responsibles are compared as a set, so their order does not matter.
        assertEquals(Collections.singleton("manager"), process.getResponsibles());
        // assertSame proves the service holds the very component the container registered, not
        // another instance of it.
        assertSame(container.getComponentInstanceOfType(WorkflowFileDefinitionService.class), service.getFileDefinitionService());
    }

    @Test
    public void aDeployedArchiveIsStoredUndeployedAndDeleted() throws Exception {
        service.deployProcess(archive("2.0"));
        String processId = processId("2.0");
        assertEquals("2.0", service.getProcess(processId).getVersion());
        WorkflowFileDefinitionService store = service.getFileDefinitionService();
        // retrieve, then removeFromCache, then retrieve again forces a rebuild from storage;
        // assertNotSame proves the rebuild, and the equal entries and variables prove that nothing
        // was lost.
        FileDefinition stored = store.retrieve(processId);
        store.removeFromCache(processId);
        FileDefinition reloaded = store.retrieve(processId);
        assertNotSame(stored, reloaded);
        assertEquals("LeaveRequest", reloaded.getProcessModelName());
        assertEquals(stored.getEntries().keySet(), reloaded.getEntries().keySet());
        assertEquals(stored.getVariables("Approve"), reloaded.getVariables("Approve"));

        // Started before undeploying, so the later delete is also seen to remove existing
        // instances.
        String instanceId = service.startProcess(processId, NONE);
        service.undeployProcess(processId);
        assertEquals("UNDEPLOYED", service.getProcess(processId).getState());
        assertThrows(WorkflowRuntimeException.class, () -> service.startProcess(processId, NONE));
        // Starting by name still works while another version of that name, 1.0, stays deployed.
        service.startProcessFromName("LeaveRequest", NONE);
        WorkflowFormsService forms = container.getComponentInstanceOfType(WorkflowFormsService.class);
        // Forms stay available for an undeployed process until the process is deleted.
        assertNotNull(forms.getForm(processId, "Request", Locale.ROOT));
        service.deleteProcess(processId);
        // Deleting removes both the stored archive and the forms built from it.
        assertNull(store.retrieve(processId));
        assertNull(forms.getForm(processId, "Request", Locale.ROOT));
        // Only 1.0 should remain, which holds only if no other test leaves another version
        // deployed.
        assertEquals(1, service.getProcesses().size());
        // The instance started before undeploying disappears with its process.
        assertThrows(ProcessInstanceNotFoundException.class, () -> service.getProcessInstance(instanceId));
    }

    @Test
    public void instancesAreStartedListedCancelledAndDeleted() throws Exception {
        assertTrue(service.hasStartTask("LeaveRequest"));
        String first = service.startProcessFromName("LeaveRequest", NONE);
        // One instance is started by name and one by the 1.0 identifier; both must then be listed
        // under the process name.
        String second = service.startProcess(processId("1.0"), NONE);
        ProcessInstance instance = service.getProcessInstance(first);
        assertEquals("LeaveRequest", instance.getProcessName());
        assertEquals("STARTED", instance.getState());
        // containsAll rather than equality, since other tests add instances to the same process.
        assertTrue(ids(service.getProcessInstances("LeaveRequest"), ProcessInstance::getProcessInstanceId).containsAll(Arrays.asList(first, second)));

        service.cancelProcessInstance(first);
        assertEquals("CANCELLED", service.getProcessInstance(first).getState());
        // Cancelling closes the instance's first activity, so that activity gets an end date.
        assertNotNull(service.getActivities(first).get(0).getEndDate());
        service.deleteProcessInstance(first);
        assertFalse(ids(service.getProcessInstances(), ProcessInstance::getProcessInstanceId).contains(first));
        assertTrue(ids(service.getProcessInstances(), ProcessInstance::getProcessInstanceId).contains(second));
        // deleteProcessInstances takes a process identifier, not a name, and here removes the
        // remaining instance of version 1.0.
        service.deleteProcessInstances(processId("1.0"));
        assertFalse(ids(service.getProcessInstances(), ProcessInstance::getProcessInstanceId).contains(second));
    }

    private static <T> List<String> ids(List<T> items, Function<T, String> id) {
        List<String> ids = new ArrayList<String>();
        for (T item : items) {
            ids.add(id.apply(item));
        }
        return ids;
    }

    @Test
    public void theSampleRunsFromItsFirstTaskToItsEnd() throws Exception {
        // Only reason is given at start; kind is supplied when Request ends, and approved is set
        // on the instance later.
        String instanceId = service.startProcessFromName("LeaveRequest", Collections.singletonMap("reason", "moving"));
        // A new instance's first task is Request, which the to-do list for that activity must also
        // contain.
        String request = service.getProcessInstanceTaskList(instanceId).get(0).getTaskId();
        assertEquals("Say when and why", service.getTask(request).getDescription());
        assertTrue(ids(service.getTodoTaskList("LeaveRequest", "Request"), Task::getTaskId).contains(request));
        // Walks Request through start, suspend, resume and end, checking the suspended and done
        // lists along the way.
        service.startTask(request);
        service.suspendTask(request);
        assertTrue(ids(service.getSuspendedTaskList(), Task::getTaskId).contains(request));
        service.resumeTask(request);
        service.endTask(request, Collections.singletonMap("kind", "unpaid"));
        assertTrue(ids(service.getDoneTaskList(), Task::getTaskId).contains(request));

        List<Activity> activities = service.getActivities(instanceId);
        // The comparator must rank an activity equal to itself.
        assertEquals(0, new ActivityComparator().compare(activities.get(0), activities.get(0)));
        // The second activity, Record, is automatic and already finished once Request ends, so it
        // runs without any task.
        assertEquals("Record AUTOMATIC FINISHED", activities.get(1).getName() + " " + activities.get(1).getType() + " " + activities.get(1).getState());
        // The third activity, Approve, carries its own variable comment with the value none.
        assertEquals("none", service.getActivityVariables(instanceId, activities.get(2).getId()).get("comment"));
        assertEquals("Approve", service.getActivity(instanceId, activities.get(2).getId()).getName());
        // Uses >= because getActivities without an identifier covers every instance, including
        // those of other tests.
        assertTrue(service.getActivities().size() >= activities.size());
        Task approve = service.getProcessInstanceTaskList(instanceId).get(1);
        // The timer shares its identifier with the Approve task; indexOf finds its position, and a
        // missing timer gives -1, which makes get throw.
        Timer timer = service.getTimers().get(ids(service.getTimers(), Timer::getId).indexOf(approve.getTaskId()));
        assertEquals("Approve", timer.getName());
        // Approve's deadline is two days from the task's creation: 2 * 24 * 3600 * 1000 =
        // 172800000 ms added to the creation time.
        assertEquals(approve.getCreateDate().getTime() + 2 * 24 * 3600 * 1000L, timer.getDueDate().getTime());
        service.setVariable(instanceId, "approved", true);
        Map<String, Object> variables = service.getTaskVariables(approve.getTaskId());
        // The task's variables merge the start value (reason), the Request end value (kind), the
        // instance value (approved) and the activity's own (comment).
        assertEquals(Arrays.asList("moving", "unpaid", true, "none"), Arrays.asList(variables.get("reason"), variables.get("kind"), variables.get("approved"), variables.get("comment")));
        assertEquals(VariableType.ENUMERATION, service.getVariableType("LeaveRequest", "kind"));
        // Ending Approve before starting it is refused.
        assertThrows(WorkflowRuntimeException.class, () -> service.endTask(approve.getTaskId(), NONE));

        service.startTask(approve.getTaskId());
        service.endTask(approve.getTaskId(), NONE);
        assertEquals("FINISHED", service.getProcessInstance(instanceId).getState());
        // Ending the task removes its timer.
        assertFalse(ids(service.getTimers(), Timer::getId).contains(approve.getTaskId()));
        // approved keeps its Boolean value after the instance finishes.
        assertEquals(true, service.getProcessInstanceVariables(instanceId).get("approved"));
    }

    @Test
    public void formsAreBuiltFromTheStoredArchiveAndItsBundles() throws Exception {
        WorkflowFormsService forms = container.getComponentInstanceOfType(WorkflowFormsService.class);
        String processId = processId("1.0");
        Form request = forms.getForm(processId, "Request", Locale.FRANCE);
        assertEquals("Dites quand vous partez et pourquoi.", request.getMessage());
        // French has its own message; for German the English text comes back.
        assertEquals("Say when you leave and why.", forms.getForm(processId, "Request", Locale.GERMAN).getMessage());
        assertEquals(Arrays.asList("send"), request.getSubmitButtons());
        // Each form variable is a map, and its validator entry holds the built ValidatorInstance.
        ValidatorInstance validator = (ValidatorInstance) ((Map<?, ?>) request.getVariables().get(0)).get("validator");
        assertEquals(Pattern.class, validator.getValidatorClass());
        // The sample's validator resolves to java.util.regex.Pattern, with its regex as the only
        // property.
        assertArrayEquals(new Object[] {"[A-Za-z ]+"}, validator.getProperties());
        Form approve = forms.getForm(processId, "Approve", Locale.FRANCE);
        assertEquals(Arrays.asList("ApproveView", true, "icons/approve.png"), Arrays.asList(approve.getCustomizedView(), approve.isDelegatedView(), approve.getIconURL()));
        // Forms are cached: the same object comes back until removeForms drops the process's
        // entries.
        assertSame(request, forms.getForm(processId, "Request", Locale.FRANCE));
        forms.removeForms(processId);
        assertNotSame(request, forms.getForm(processId, "Request", Locale.FRANCE));
    }

    @Test
    public void aValidatorThatIsUnknownOrLacksAPropertyGetsNoClass() throws Exception {
        // An unknown validator name, or a known one lacking its property, gives a null class
        // rather than an exception.
        assertNull(new ValidatorInstanceImpl("unknown", Collections.singletonMap("regex", "a")).getValidatorClass());
        assertNull(new ValidatorInstanceImpl("pattern", NONE).getValidatorClass());
    }

    @Test
    public void badArchivesAndUnknownIdsAreRefused() throws Exception {
        // Both a stream that is not a zip and a second copy of the already deployed 1.0 must be
        // refused.
        for (InputStream archive : new InputStream[] {new ByteArrayInputStream("not a zip".getBytes()), archive("1.0")}) {
            assertThrows(ProcessDeploymentException.class, () -> service.deployProcess(archive));
        }
        assertThrows(ProcessNotFoundException.class, () -> service.getProcess("unknown"));
        assertThrows(ProcessNotFoundException.class, () -> service.getProcessInstances("unknown"));
        assertThrows(ProcessInstanceNotFoundException.class, () -> service.getProcessInstance("unknown"));
        assertThrows(TaskNotFoundException.class, () -> service.getTask("unknown"));
        assertThrows(ProcessNotFoundException.class, () -> service.getTodoTaskList("unknown", "Request"));
        // A known process with an unknown activity gives ActivityNotFoundException, not
        // ProcessNotFoundException.
        assertThrows(ActivityNotFoundException.class, () -> service.getTodoTaskList("LeaveRequest", "unknown"));
        assertThrows(VariableNotFoundException.class, () -> service.getVariableType("LeaveRequest", "unknown"));
        String instanceId = service.startProcessFromName("LeaveRequest", NONE);
        assertThrows(ActivityNotFoundException.class, () -> service.getActivity(instanceId, "unknown"));
        service.cancelProcessInstance(instanceId);
        // A second cancel of the same instance is refused.
        assertThrows(WorkflowRuntimeException.class, () -> service.cancelProcessInstance(instanceId));
    }
}
