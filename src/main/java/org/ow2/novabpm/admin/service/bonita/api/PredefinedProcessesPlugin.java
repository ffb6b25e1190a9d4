/*
 * Container plugin that reads the object parameter "predefined.processes" from its init params
 * once, at construction, and exposes it as a ProcessesConfig.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import org.exoplatform.container.component.BaseComponentPlugin;
import org.exoplatform.container.xml.InitParams;
import org.exoplatform.container.xml.ObjectParameter;

/**
 * This plugin contains processes configured as predefine archive.
 */
public class PredefinedProcessesPlugin extends BaseComponentPlugin
{

   private ProcessesConfig processesConfig = null;

   public PredefinedProcessesPlugin(InitParams params)
   {
      ObjectParameter param;
      param = params.getObjectParam("predefined.processes");
      // Without that parameter the config stays null, so callers of getProcessesConfig must handle
      // null; an object of another type fails the cast with ClassCastException.
      if (param != null)
      {
         processesConfig = ((ProcessesConfig)param.getObject());
      }
   }

   public ProcessesConfig getProcessesConfig()
   {
      return processesConfig;
   }
}
