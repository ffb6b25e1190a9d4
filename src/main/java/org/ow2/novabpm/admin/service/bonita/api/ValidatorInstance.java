package org.ow2.novabpm.admin.service.bonita.api;

/**
 * Validator instance containing the concrete validator properties.
 */
public interface ValidatorInstance
{

   public Class<?> getValidatorClass();

   /**
    * Concrete property values for the class returned by getValidatorClass.
    */
   public Object[] getProperties();
}
