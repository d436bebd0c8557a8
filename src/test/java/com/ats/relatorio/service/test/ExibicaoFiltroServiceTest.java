/*
 * Serializes two ExibicaoFiltro entries, the second marked principal, with XStream and prints the
 * XML to standard output. Nothing is asserted, so the test fails only if serialization throws.
 */
package com.ats.relatorio.service.test;

import com.ats.relatorio.model.pojo.ExibicaoFiltro;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ExibicaoFiltroServiceTest extends TestCase {
	public void testCarregaConfiguracoes() {
		XStream xs = new XStream(new DomDriver());

		// Without this alias, each element would be named after the full class name.
		xs.alias("filtro", ExibicaoFiltro.class);

		List<ExibicaoFiltro> lista = new ArrayList<>();

		ExibicaoFiltro ef = new ExibicaoFiltro();
		ef.setRotulo("Ah");
		ef.setExpressao("aaaaa");
		lista.add(ef);

		ef = new ExibicaoFiltro();
		ef.setRotulo("Eh");
		ef.setExpressao("bbbb");
		ef.setPrincipal(true);
		lista.add(ef);

		System.out.println(xs.toXML(lista));
	}
}
