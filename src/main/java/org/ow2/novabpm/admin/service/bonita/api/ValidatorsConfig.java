/*
 * Holds the set of predefined validator definitions and looks one up by name; the getter and
 * setter hand the set over directly, so changes made through either are seen here.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import java.util.HashSet;

/**
 * This object contains a HashSet of predefined validators.
 */
public class ValidatorsConfig
{

   private HashSet<ValidatorDefinition> predefinedValidators = new HashSet<ValidatorDefinition>(5);

   public HashSet<ValidatorDefinition> getPredefinedValidators()
   {
      return predefinedValidators;
   }

   public ValidatorDefinition getPredefinedValidatorNamed(String validatorName)
   {
      for (ValidatorDefinition validator : this.predefinedValidators)
      {
         // Matching ignores case and returns the first match in HashSet iteration order, so which
         // of two names differing only in case wins is not fixed; a null validatorName throws
         // NullPointerException.
         if (validatorName.equalsIgnoreCase(validator.getName()))
         {
            return validator;
         }
      }
      // No definition matched, including when the set is empty.
      return null;
   }

   public void setPredefinedValidators(HashSet<ValidatorDefinition> s)
   {
      predefinedValidators = s;
   }

   @Override
   public String toString()
   {
      return predefinedValidators.toString();
   }

}
