/* Stand-in for the service container kernel's plugin base class: only what this project calls. */
package org.exoplatform.container.component;

public class BaseComponentPlugin implements ComponentPlugin
{
}
