/* Stand-in for the service container kernel's init-params of a component or plugin, filled by
   StandaloneContainer from the configuration file. */
package org.exoplatform.container.xml;

import java.util.HashMap;

public class InitParams extends HashMap<String, Object>
{
   public ObjectParameter getObjectParam(String name)
   {
      return (ObjectParameter)get(name);
   }

   public ValueParam getValueParam(String name)
   {
      return (ValueParam)get(name);
   }
}
