/* Stand-in for the service container kernel's plugin type: only what this project calls. */
package org.exoplatform.container.component;

public interface ComponentPlugin
{
}
