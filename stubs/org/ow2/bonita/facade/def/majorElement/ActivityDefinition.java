/* Stand-in for the process engine's activity definition: an XPDL activity, a task when it has a
   performer, with the activities its transitions lead to. */
package org.ow2.bonita.facade.def.majorElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ActivityDefinition
{
   private final String id, description, performer;

   private final Duration deadline;

   private final List<String> outgoing = new ArrayList<String>();

   ActivityDefinition(Element activity)
   {
      id = activity.getAttribute("Id");
      description = ProcessDefinition.text(activity, "Description");
      performer = ProcessDefinition.text(activity, "Performer");
      String condition = ProcessDefinition.text(activity, "DeadlineCondition");
      deadline = condition == null ? null : Duration.parse(condition);
   }

   public String getId()
   {
      return id;
   }

   public String getDescription()
   {
      return description;
   }

   /** @return the performer, or null for an automatic activity */
   public String getPerformer()
   {
      return performer;
   }

   /** @return the time a task has from its creation, or null */
   public Duration getDeadline()
   {
      return deadline;
   }

   /** Names of the activities this one's transitions lead to. */
   public List<String> getOutgoing()
   {
      return outgoing;
   }
}
