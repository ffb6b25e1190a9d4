/* Stand-in for the service container kernel's logger factory: hands on to commons-logging. */
package org.exoplatform.services.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExoLogger
{
   public static Log getLogger(String name)
   {
      return LogFactory.getLog(name);
   }
}
