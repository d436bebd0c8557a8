/*
 * Tests StringEFDCampoAccessor against two String properties whose getters differ only in their
 * CampoArquivoFiscal limits, tamanhoMaximo = 16 and tamanho = 8. Text within the limit is written
 * as given. A value that breaks the limit makes toString throw ValidationException. The accessor
 * is built from the descriptor alone, so the limits reach it through the annotated getter.
 */
package com.ats.efd.service.accessor.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.service.accessor.StringEFDCampoAccessor;
import com.ats.framework.exception.ValidationException;

import java.beans.PropertyDescriptor;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;

public class StringEFDCampoAccessorTest extends TestCase {

	private static final Logger logger = Logger.getLogger(StringEFDCampoAccessorTest.class);

	public static class ClasseTeste {
		private String str;
		private String strExato;

		@CampoArquivoFiscal(tamanhoMaximo = 16)
		public String getStr() {
			return str;
		}

		public void setStr(String str) {
			this.str = str;
		}

		@CampoArquivoFiscal(tamanho = 8)
		public String getStrExato() {
			return strExato;
		}

		public void setStrExato(String strExato) {
			this.strExato = strExato;
		}
	}

	public void testToString() {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "str");
		StringEFDCampoAccessor<ClasseTeste> accessor = new StringEFDCampoAccessor<ClasseTeste>(pd);

		ClasseTeste o = new ClasseTeste();
		o.setStr("xpto");
		assertEquals("xpto", accessor.toString(o));

		// A "|" in the value is dropped, so "xpto|" is written as "xpto".
		o.setStr("xpto|");
		assertEquals("xpto", accessor.toString(o));

		// fail() sits inside the try but throws a JUnit error, not a ValidationException. It
		// therefore escapes the catch and fails the test when no exception was raised.
		try {
			o.setStr("Isto é um texto realmente longo, não é?");
			accessor.toString(o);
			fail("Aceitou mais caracteres do que cabiam no campo.");
		} catch (ValidationException e) {
			logger.debug("Valor recusado conforme o esperado.", e);
		}

		PropertyDescriptor pdfx = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "strExato");
		StringEFDCampoAccessor<ClasseTeste> accessorEx = new StringEFDCampoAccessor<ClasseTeste>(pdfx);

		// An empty value passes the exact-size field even though it is shorter than 8.
		o.setStrExato("");
		assertEquals("", accessorEx.toString(o));

		o.setStrExato("12345678");
		assertEquals("12345678", accessorEx.toString(o));

		try {
			o.setStrExato("Isto é um texto realmente longo, não é?");
			accessorEx.toString(o);
			fail("Aceitou mais caracteres do que cabiam no campo.");
		} catch (ValidationException e) {
			logger.debug("Valor recusado conforme o esperado.", e);
		}

		// Five characters against tamanho = 8 are also refused, so for non-empty text tamanho is
		// an exact length, not only a maximum.
		try {
			o.setStrExato("pouco");
			accessorEx.toString(o);
			fail("Aceitou menos caracteres do que cabiam no campo.");
		} catch (ValidationException e) {
			logger.debug("Valor recusado conforme o esperado.", e);
		}
	}
}
