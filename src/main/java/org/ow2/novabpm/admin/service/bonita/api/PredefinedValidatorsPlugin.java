/*
 * Container plugin that reads the object parameter "predefined.validators" from its init params
 * once, at construction, and exposes it as a ValidatorsConfig.
 */
package org.ow2.novabpm.admin.service.bonita.api;

import org.exoplatform.container.component.BaseComponentPlugin;
import org.exoplatform.container.xml.InitParams;
import org.exoplatform.container.xml.ObjectParameter;

/**
 * This plugin contains predefined validators.
 */
public class PredefinedValidatorsPlugin extends BaseComponentPlugin
{

   private ValidatorsConfig validatorsConfig = null;

   public PredefinedValidatorsPlugin(InitParams params)
   {
      ObjectParameter param;
      param = params.getObjectParam("predefined.validators");
      // Without that parameter the config stays null, so callers of getValidatorConfig must handle
      // null; an object of another type fails the cast with ClassCastException.
      if (param != null)
      {
         validatorsConfig = ((ValidatorsConfig)param.getObject());
      }
   }

   public ValidatorsConfig getValidatorConfig()
   {
      return validatorsConfig;
   }
}
