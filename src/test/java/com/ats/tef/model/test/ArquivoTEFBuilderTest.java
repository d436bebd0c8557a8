/*
 * Checks that a builder set to GERENCIADOR_ATIVO and identified with identificadoPorHora renders
 * exactly three CRLF-terminated lines: header, identifier and trailer.
 */
package com.ats.tef.model.test;

import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.util.ArquivoTEFBuilder;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

public class ArquivoTEFBuilderTest extends TestCase {
	public void testToString() throws FileNotFoundException {
		ArquivoTEFBuilder builder= new ArquivoTEFBuilder()
			.operacaoSendo(OperacaoTEF.GERENCIADOR_ATIVO)
			.identificadoPorHora();
		String s = builder.toString();
		// %010d pads the identifier to ten digits, so 42 would appear as 0000000042. The expected
		// text reads the value back through getIdentificador because the test does not fix it.
		assertEquals(String.format("000-000 = ATV\r\n001-000 = %010d\r\n999-999 = 0\r\n",builder.getIdentificador()),s);
	}
}
