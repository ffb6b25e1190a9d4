/*
 * Describes one property of a validator by its name and the name of its class, and resolves that
 * class name to a loaded Class.
 */
package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Information of one property of a predefined validator.
 */
public class ValidatorPropertyDefinition
{

   /** property name. */
   private String name = "";

   private String className = "";

   public String getName()
   {
      return name;
   }

   public String getClassName()
   {
      return className;
   }

   public Class<?> getPropertyClass() throws ClassNotFoundException
   {
      // Loads the class through this class's own class loader; a name that loader cannot resolve
      // throws ClassNotFoundException.
      return Class.forName(getClassName());
   }

   @Override
   public String toString()
   {
      return name + " " + className;
   }

}
