/* Stand-in for the process engine's task states. */
package org.ow2.bonita.facade.runtime;

public enum TaskState
{
   INITIAL, READY, EXECUTING, SUSPENDED, FINISHED, ABORTED;
}
