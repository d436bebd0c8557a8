/*
 * Returns the message list carried by a ValidationException as it is, and null for every other
 * throwable.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;

public class ValidationExceptionTranslator implements ExceptionTranslator {
	/**
	 * @see ExceptionTranslator#translateException(Throwable)
	 */
	@Override
	public ListaMensagens translateException(final Throwable e) {
		if ( e instanceof ValidationException ) {
			ValidationException ve = (ValidationException) e;
			return ve.getMensagens();
		}
		// A null argument also lands here, since instanceof is false for null.
		return null;
	}
}
