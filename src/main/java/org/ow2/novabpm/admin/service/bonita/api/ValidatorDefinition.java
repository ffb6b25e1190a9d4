/*
 * Describes one predefined validator by name, implementing class name and an ordered set of
 * property definitions; there are no setters, so the fields keep their defaults unless filled from
 * outside this class.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Information of a predefined validator.
 */
public class ValidatorDefinition
{

   /** validator name. */
   private String name = "";

   private String className = "";

   /**
    * LinkedHashSet keeps properties in insertion order, which toString and callers of
    * getProperties see.
    */
   private Set<ValidatorPropertyDefinition> properties = new LinkedHashSet<ValidatorPropertyDefinition>();

   public String getName()
   {
      return name;
   }

   public String getClassName()
   {
      return className;
   }

   public Class<?> getValidatorClass() throws ClassNotFoundException
   {
      // Resolves className with Class.forName on every call, so a name that cannot be loaded
      // throws ClassNotFoundException.
      return Class.forName(getClassName());
   }

   public Set<ValidatorPropertyDefinition> getProperties()
   {
      return properties;
   }

   @Override
   public String toString()
   {
      return name + " " + className + " " + properties.toString();
   }

}
