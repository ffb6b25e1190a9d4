package org.ow2.novabpm.admin.service.bonita.api;

import java.util.HashSet;

/**
 * This object contains one HashSet of predefined processes and also the processLocation.
 */
public class ProcessesConfig
{

   /**
    * A raw set with initial capacity 5. The getter returns this same set, and the setter replaces
    * it.
    */
   private HashSet predefinedProcess = new HashSet(5);

   /**
    * @return The HashSet of predefined Archives
    */
   public HashSet getPredefinedProcess()
   {
      return predefinedProcess;
   }

   public void setPredefinedProcess(HashSet s)
   {
      predefinedProcess = s;
   }

   public String getProcessLocation()
   {
      return processLocation;
   }

   public void setProcessLocation(String s)
   {
      processLocation = s;
   }

   /**
    * Null until setProcessLocation is called.
    */
   private String processLocation;
}
