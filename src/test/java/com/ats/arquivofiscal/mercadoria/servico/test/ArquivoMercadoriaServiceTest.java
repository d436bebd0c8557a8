/*
 * Builds a full goods file from records loaded from an XML resource, wiring the writer services by
 * hand and writing the result to a file in the working directory.
 */
package com.ats.arquivofiscal.mercadoria.servico.test;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.AbstractRegistroArquivoMercadoria;
import com.ats.arquivofiscal.service.impl.ArquivoFiscalServiceImpl;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import junit.framework.TestCase;

public class ArquivoMercadoriaServiceTest
	extends TestCase
{
	
	@SuppressWarnings("unchecked")
	public void testGeraArquivo()
		throws IOException
	{
		XStream xs = new XStream(new DomDriver());
		// XStream rejects types it has not been told to allow; this wildcard lets the XML name any
		// class under the com.ats packages.
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		List<AbstractRegistroArquivoMercadoria> lista = (List<AbstractRegistroArquivoMercadoria>) xs.fromXML(getClass().getResourceAsStream("resource/dadosTeste.xml"));
		ArquivoFiscalServiceImpl service = new ArquivoFiscalServiceImpl();
		// The constructor is called raw, so the rawtypes warning is suppressed for this
		// declaration only.
		@SuppressWarnings("rawtypes")
		RegistroArquivoFiscalServiceImpl<AbstractRegistroArquivoMercadoria> registroSintegraService = new RegistroArquivoFiscalServiceImpl();
		registroSintegraService.setAcessorFactory(new CampoAccessorFactoryImpl());
		
		service.setRegistroSintegraService(registroSintegraService);
		// The output goes to ArquivoMercadoriaServiceTest1.txt in the current working directory
		// and is overwritten on each run.
		service.geraArquivo(lista, new FileWriter("ArquivoMercadoriaServiceTest1.txt"));
	
	}
	
}
