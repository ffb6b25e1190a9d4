import org.exoplatform.container.StandaloneContainer;
import org.ow2.novabpm.admin.service.bonita.api.Process;
import org.ow2.novabpm.admin.service.bonita.api.WorkflowServiceContainer;

/** Does the container's part: starts it from the project's configuration and prints the processes deployed at start. */
public class ListProcesses
{
   public static void main(String[] args) throws Exception
   {
      // The configuration comes from the classpath root, and building the container starts its
      // components, so the engine already holds any predefined processes here.
      StandaloneContainer container = new StandaloneContainer(ListProcesses.class.getResource("/conf/configuration.xml"));
      for (Process process : container.getComponentInstanceOfType(WorkflowServiceContainer.class).getProcesses())
         System.out.println(process.getProcessName() + " " + process.getVersion() + " " + process.getState() + " " + process.getProcessId());
   }
}
