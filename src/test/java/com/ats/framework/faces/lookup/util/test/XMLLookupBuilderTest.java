/*
 * Checks that XMLLookupBuilder turns a single-entry map into the lookup XML, with one label for
 * each readable property of the value.
 */
package com.ats.framework.faces.lookup.util.test;

import com.ats.framework.faces.lookup.util.XMLLookupBuilder;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

public class XMLLookupBuilderTest {

	public static class Retorno {
		public String getCodigo() {
			return "1";
		}

		/**
		 * A setter with no getter: the write-only property the test expects to be left out of the
		 * labels.
		 */
		public void setConfirmado(boolean confirmado) {
		}

		public String getDescricao() {
			return "Caneta";
		}
	}

	/** A write-only property is left out, and the properties after it still become labels. */
	@Test
	public void testaPropriedadeSomenteEscrita() {
		Assert.assertEquals("<?xml version=\"1.0\"?><list><item value=\"1\"><label class=\"codigo\">1</label>"
				+ "<label class=\"descricao\">Caneta</label></item></list>",
				XMLLookupBuilder.getInstance().montaXML(Collections.singletonMap("1", new Retorno())));
	}
}
