package com.ats.framework.faces.component.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.springframework.beans.BeanUtils;

public class ComponentUtil {

	/**
	 * Invoca o método <code>ValueBinding.getValue()</code> das propriedades do
	 * componente através do seus binding.
	 * 
	 * @param facesContext
	 *            contexto do faces.
	 * @param component
	 *            componente faces, extensão do <code>UIComponent</code>.
	 */
	@Deprecated
	public static void associateBindings(FacesContext facesContext, UIComponent component) {
		// For each bean property that has a value binding, the bound value is passed to the
		// property's setter. Any failure is rethrown unchecked, naming the method and the
		// component.
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(component.getClass())) {
			ValueBinding vb = component.getValueBinding(pd.getName());
			if (vb != null) {
				Method wm = pd.getWriteMethod();
				try {
					wm.invoke(component, vb.getValue(facesContext));
				} catch (Exception e) {
					throw new RuntimeException("Erro ao invocar o método " + wm + " do componente " + component, e);
				}
			}
		}
	}

	/**
	 * Checks the required rule first. Validators run only if the component is still valid and the
	 * value is not empty, so an empty optional value is never passed to them.
	 */
	public static void validateValue(UIInput component, FacesContext context, Object newValue) {
		// If our value is valid, check the required property
		if (component.isValid() && component.isRequired()) {
			if (UIInput.isEmpty(newValue)) {
				FacesMessage message = null;
				// A required message set on the component replaces the default message. The
				// default is built from REQUIRED_MESSAGE_ID and the component's label.
				String requiredMessageStr = component.getRequiredMessage();
				if (requiredMessageStr != null) {
					message = new FacesMessage(FacesMessage.SEVERITY_ERROR, requiredMessageStr, requiredMessageStr);
				}
				if (message == null) {
					message = MessageFactory.getMessage(context, UIInput.REQUIRED_MESSAGE_ID, MessageFactory.getLabel(context, component));
				}
				context.addMessage(component.getClientId(context), message);
				component.setValid(false);
			}
		}

		// If our value is valid and not empty, check the validators
		if (component.isValid() && !UIInput.isEmpty(newValue)) {
			// Call the Validate methods of all associated validators
			Validator validators[] = component.getValidators();

			if (validators != null) {
				// The loop does not stop at the first failure. Every validator runs, and each
				// failure adds its own messages.
				for (Validator validator : validators) {
					try {
						validator.validate(context, component, newValue);
					} catch (ValidatorException ve) {
						// If the validator throws an exception, we're
						// invalid, and we need to add a message.
						component.setValid(false);
						FacesMessage message = null;
						// A validator message set on the component replaces whatever the validator
						// reported. Otherwise, every message in the exception is added, or its
						// single message when there is no collection.
						String validatorMessage = component.getValidatorMessage();
						if (validatorMessage != null) {
							String validatorMessageStr = null;
							validatorMessageStr = validatorMessage;
							if (validatorMessageStr != null) {
								message = new FacesMessage(FacesMessage.SEVERITY_ERROR, validatorMessageStr, validatorMessageStr);
								message.setSeverity(FacesMessage.SEVERITY_ERROR);
							}
						} else {
							Collection<FacesMessage> facesMessages = ve.getFacesMessages();
							if (facesMessages != null) {
								message = null;
								String cid = component.getClientId(context);
								for (FacesMessage fm : facesMessages) {
									context.addMessage(cid, fm);
								}
							} else {
								message = ve.getFacesMessage();
							}
						}
						if (message != null) {
							context.addMessage(component.getClientId(context), message);
						}
					}
				}
			}
		}
	}
}
