/*
 * JSF validator that rejects a value not matching a simple e-mail pattern by throwing an
 * error-severity message "Email Inválido".
 */
package com.ats.basico.view.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class EmailValidate implements Validator {

	@Override
	public void validate(FacesContext facesContext,
			UIComponent uIComponent, Object obj)
			throws ValidatorException {

		String retorno = "Email Inválido";

		String enteredEmail = (String) obj;
		
		Pattern p = Pattern.compile(".+@.+\\.[a-z]+");

		Matcher m = p.matcher(enteredEmail);
		Boolean matchFound = m.matches();
		if (!matchFound) {
			FacesMessage message = new FacesMessage();
			message.setDetail(retorno);
			message.setSummary(retorno);
			message.setSeverity(FacesMessage.SEVERITY_ERROR);
			throw new ValidatorException(message);
		}
	}

}
