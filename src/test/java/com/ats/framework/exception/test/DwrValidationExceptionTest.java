package com.ats.framework.exception.test;

import com.ats.framework.exception.DwrValidationException;
import com.ats.framework.exception.ValidationException;

import org.junit.Assert;
import org.junit.Test;

public class DwrValidationExceptionTest {

	/**
	 * An exception built without messages, or wrapping one, gives empty page text instead of
	 * failing.
	 */
	@Test
	public void testaMensagemSemLista() {
		Assert.assertEquals("", new DwrValidationException().getMessage());
		Assert.assertEquals("[null]", new ValidationException(new ValidationException()).getMessage());
		Assert.assertEquals("", new DwrValidationException(new ValidationException()).getMessage());
	}
}
