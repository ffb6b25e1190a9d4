/* Stand-in for the process engine's process instance states. */
package org.ow2.bonita.facade.runtime;

public enum InstanceState
{
   STARTED, FINISHED, CANCELLED;
}
