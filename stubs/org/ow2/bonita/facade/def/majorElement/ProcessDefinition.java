/* Stand-in for the process engine's process definition, read from the plainest XPDL subset: the
   process header, activities with or without a performer, transitions, data fields of the process
   or of an activity with their types and initial values, and an activity deadline as an ISO-8601
   duration. */
package org.ow2.bonita.facade.def.majorElement;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ow2.bonita.facade.uuid.ProcessDefinitionUUID;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProcessDefinition
{
   private final ProcessDefinitionUUID uuid;

   private final String name, version, author, created, description, priority, validFrom, validTo;

   private final Set<String> responsibles = new LinkedHashSet<String>();

   private final Map<String, ActivityDefinition> activities = new LinkedHashMap<String, ActivityDefinition>();

   private final Map<String, DataFieldDefinition> dataFields = new LinkedHashMap<String, DataFieldDefinition>();

   public ProcessDefinition(byte[] xpdl) throws Exception
   {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Element process = all(factory.newDocumentBuilder().parse(new ByteArrayInputStream(xpdl)).getDocumentElement(),
         "WorkflowProcess").get(0);
      Element header = all(process, "ProcessHeader").get(0);
      name = process.getAttribute("Id");
      version = text(process, "Version");
      uuid = new ProcessDefinitionUUID(name + "$" + version);
      author = text(process, "Author");
      created = text(header, "Created");
      description = text(header, "Description");
      priority = text(header, "Priority");
      validFrom = text(header, "ValidFrom");
      validTo = text(header, "ValidTo");
      for (Element responsible : all(process, "Responsible"))
         responsibles.add(responsible.getTextContent().trim());
      for (Element activity : all(process, "Activity"))
         activities.put(activity.getAttribute("Id"), new ActivityDefinition(activity));
      for (Element transition : all(process, "Transition"))
         activities.get(transition.getAttribute("From")).getOutgoing().add(transition.getAttribute("To"));
      for (Element field : all(process, "DataField"))
      {
         Element owner = (Element)field.getParentNode().getParentNode();
         dataFields.put(field.getAttribute("Id"),
            new DataFieldDefinition(field, owner.getLocalName().equals("Activity") ? owner.getAttribute("Id") : null));
      }
   }

   static List<Element> all(Element parent, String tag)
   {
      List<Element> elements = new ArrayList<Element>();
      NodeList nodes = parent.getElementsByTagNameNS("*", tag);
      for (int i = 0; i < nodes.getLength(); i++)
         elements.add((Element)nodes.item(i));
      return elements;
   }

   static String text(Element parent, String tag)
   {
      List<Element> elements = all(parent, tag);
      return elements.isEmpty() ? null : elements.get(0).getTextContent().trim();
   }

   public ProcessDefinitionUUID getUUID()
   {
      return uuid;
   }

   public String getName()
   {
      return name;
   }

   public String getVersion()
   {
      return version;
   }

   public String getAuthor()
   {
      return author;
   }

   public String getCreated()
   {
      return created;
   }

   public String getDescription()
   {
      return description;
   }

   public String getPriority()
   {
      return priority;
   }

   public Set<String> getResponsibles()
   {
      return responsibles;
   }

   public String getValidFrom()
   {
      return validFrom;
   }

   public String getValidTo()
   {
      return validTo;
   }

   /** @return the activity of that name, or null */
   public ActivityDefinition getActivity(String activityId)
   {
      return activities.get(activityId);
   }

   /** The activities that no transition leads to: those an instance starts with. */
   public List<ActivityDefinition> getInitialActivities()
   {
      List<ActivityDefinition> initial = new ArrayList<ActivityDefinition>(activities.values());
      for (ActivityDefinition activity : activities.values())
         for (String to : activity.getOutgoing())
            initial.remove(activities.get(to));
      return initial;
   }

   /** @return the data field of that name, of the process or of one of its activities, or null */
   public DataFieldDefinition getDataField(String name)
   {
      return dataFields.get(name);
   }

   /** Initial values of the process's data fields (activityId null) or of one activity's. */
   public Map<String, Object> getInitialValues(String activityId)
   {
      Map<String, Object> values = new HashMap<String, Object>();
      for (Map.Entry<String, DataFieldDefinition> field : dataFields.entrySet())
         if (Objects.equals(activityId, field.getValue().getActivityId()))
            values.put(field.getKey(), field.getValue().getInitialValue());
      return values;
   }
}
