/*
 * Builds a validator instance from a validator name and a map of property values. It looks the
 * name up in the shared static ValidatorsConfig, takes the validator class from the matching
 * definition, then creates each property object through the property class's constructor that
 * accepts the given value's runtime class. The objects are kept in definition order and handed out
 * as an array by getProperties. An unknown name, a count mismatch, a missing value or a missing
 * class is logged and leaves the instance partly filled; any other exception is logged, printed
 * and rethrown.
 */
package org.ow2.novabpm.admin.service.bonita;

import java.lang.reflect.Constructor;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.exoplatform.services.log.ExoLogger;
import org.ow2.novabpm.admin.service.bonita.api.ValidatorDefinition;
import org.ow2.novabpm.admin.service.bonita.api.ValidatorInstance;
import org.ow2.novabpm.admin.service.bonita.api.ValidatorPropertyDefinition;
import org.ow2.novabpm.admin.service.bonita.api.ValidatorsConfig;

public class ValidatorInstanceImpl implements ValidatorInstance {
	
	/**
	 * Public and static, so every instance looks definitions up in this one shared config.
	 */
	public static ValidatorsConfig validatorsConfig = new ValidatorsConfig();
	private Class validatorClass;
	/**
	 * LinkedHashSet keeps the properties in the order the definition lists them, which is the
	 * order getProperties returns; equal property objects collapse into one.
	 */
	private Set<Object> properties = new LinkedHashSet<Object>();
	private ValidatorDefinition validatorDefinition;


	private static Log log = ExoLogger.getLogger(ValidatorInstanceImpl.class.getName());
	
	@SuppressWarnings("unchecked")
	public ValidatorInstanceImpl(String validatorName, Map<String, Object> validatorProperties) throws Exception{
		try{
			/*
			*  Get validatorDefinition 
			*/
			validatorDefinition = validatorsConfig.getPredefinedValidatorNamed(validatorName);
			if(validatorDefinition != null){
				/*
				 *  All properties required by the validator definition must be set
				 */
				if(validatorProperties.size() == validatorDefinition.getProperties().size()){
					try{
						this.validatorClass = validatorDefinition.getValidatorClass();
						
						/*
						 * Set all properties from the given map 
						 */
						for(ValidatorPropertyDefinition property : validatorDefinition.getProperties()){
							Object propertyValue = validatorProperties.get(property.getName());
							if(propertyValue != null){
								try {
									Class propertyClass = property.getPropertyClass();
									/*
									 * Use the constructor with a simple value parameters 
									 */
									Constructor constructor = propertyClass.getConstructor(propertyValue.getClass());
									/*
									 * Add the object in order to renew the property
									 */
									this.properties.add(constructor.newInstance(propertyValue));
									
								} catch (ClassNotFoundException e) {
									log.error("Class named "+ property.getClassName() + " is not found. ");
								}
								catch (ClassCastException e) {
									log.error("Error when casting "+propertyValue.getClass().getName() + " value " +propertyValue + " to " + property.getClassName());
								}
							}else{
								log.error("Omitted property named " + property.getName());
							}
						}
					} catch (ClassNotFoundException e) {
						log.error("Validator Class named " + validatorDefinition.getClassName() + " is not found : ");
					}
				}else{
					log.error("Omitted properties ! Check list required " + validatorDefinition.getProperties().toString() + " and list given " + validatorProperties.keySet().toString());
				}
			}else{
				log.error("Validator named "+ validatorName + " is undefined in configuration.xml");
			}
		}catch(Exception e){
			log.error(e.getMessage());
			e.printStackTrace();
			// Rethrowing after logging lets the caller see that construction failed.
			throw e;
		}
	}

	public Object[] getProperties() {
		return properties.toArray();
	}

	/**
	 * Stays null when the name is undefined or the property count does not match, because both
	 * paths skip the assignment.
	 */
	public Class getValidatorClass() {
		return validatorClass;
	}
	
	
	
}
