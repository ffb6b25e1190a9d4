package org.ow2.novabpm.admin.service.bonita.api;

import org.exoplatform.container.component.ComponentPlugin;

/** Tracking service to keep updated a fileDefinition. */
public interface WorkflowFileDefinitionService
{
   /** Remove all traces of this fileDefinition. */
   void remove(String processId);

   /**
    * removes a definition from the cache. the definition will be loaded again the first call to retrieve.
    * 
    * @param processId
    */
   void removeFromCache(String processId);

   /** @param processId the process identifier as in ProcessConst.ID */
   FileDefinition retrieve(String processId);

   /**
    * Stores the definition under processId, the ProcessConst.ID value later passed to retrieve,
    * remove and removeFromCache.
    */
   void store(FileDefinition fileDefinition, String processId);

   void addPlugin(ComponentPlugin plugin) throws Exception;

   public ValidatorsConfig getValidatorsConfig();
}
