/* Stand-in for the process engine: keeps the deployed definitions and their instances in memory,
   one engine for the JVM, and runs them. */
package org.ow2.bonita.facade.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.ow2.bonita.facade.def.majorElement.ProcessDefinition;
import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;

public class Engine
{
   private static final Engine INSTANCE = new Engine();

   private final Map<ProcessDefinitionUUID, ProcessDefinition> processes = new LinkedHashMap<ProcessDefinitionUUID, ProcessDefinition>();

   private final Set<ProcessDefinitionUUID> undeployed = new HashSet<ProcessDefinitionUUID>();

   public static Engine getInstance()
   {
      return INSTANCE;
   }

   public ProcessDefinition deploy(byte[] xpdl) throws Exception
   {
      ProcessDefinition definition = new ProcessDefinition(xpdl);
      if (processes.containsKey(definition.getUUID()))
         throw new IllegalStateException(definition.getUUID() + " is already deployed");
      processes.put(definition.getUUID(), definition);
      return definition;
   }

   public Collection<ProcessDefinition> getProcesses()
   {
      return new ArrayList<ProcessDefinition>(processes.values());
   }

   /** @return the definition, or null */
   public ProcessDefinition getProcess(ProcessDefinitionUUID uuid)
   {
      return processes.get(uuid);
   }

   /** DEPLOYED or UNDEPLOYED. */
   public String getState(ProcessDefinitionUUID uuid)
   {
      return undeployed.contains(uuid) ? "UNDEPLOYED" : "DEPLOYED";
   }
}
