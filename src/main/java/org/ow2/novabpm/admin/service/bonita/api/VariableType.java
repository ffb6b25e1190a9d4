package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Value kinds a process variable can have, as returned by getVariableType.
 */
public enum VariableType
{
   STRING, ENUMERATION, BOOLEAN, DATETIME;
}
