/*
 * Read-only description of a deployed process definition; every field is a string, dates included,
 * except responsibles, which is a set of strings.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.Set;

public interface Process
{
   String getProcessId();

   String getProcessName();

   String getVersion();

   String getState();

   String getStartStateName();

   String getAuthor();

   String getDescription();

   String getCreated();

   Set<String> getResponsibles();

   String getPriority();

   String getValidFrom();

   String getValidTo();
}
