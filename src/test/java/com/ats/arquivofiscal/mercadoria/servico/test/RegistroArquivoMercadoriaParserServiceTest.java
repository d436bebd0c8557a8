/*
 * Exercises the parser that turns goods-file lines into record objects, both one line at a time
 * and for whole resource files. criaServico builds a fresh parser for each test, registering the
 * content class, the accessor factory and the three record classes. The tests then check either
 * the record type returned for a line, or that a file yields the expected record count with no
 * messages.
 */
package com.ats.arquivofiscal.mercadoria.servico.test;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.AbstractRegistroArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.CabecalhoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.RodapeArquivoMercadoria;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalParserServiceImpl;

import java.io.InputStream;
import java.io.InputStreamReader;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class RegistroArquivoMercadoriaParserServiceTest
	extends TestCase
{
	private static final Logger logger = Logger.getLogger(RegistroArquivoMercadoriaParserServiceTest.class);
	
	public void testParseString()
	{
		RegistroArquivoFiscalParserServiceImpl<AbstractRegistroArquivoMercadoria, ConteudoArquivoMercadoria> parser = criaServico();
		
		// Each sample line starts with a different record prefix (P1, P2 or P9), and the test
		// checks that parse returns the record class that goes with it.
		Object o = parser.parse("P101234567891234INSCEST       INSCMUN       ZE DA SILVA EMPREENDIMENTOS                       ");
		assertTrue(o instanceof CabecalhoArquivoMercadoria);
		
		o = parser.parse("P201234567891234P00001        PRODUTO DE TESTES                                 KG    TPT1800000000012345");
		assertTrue(o instanceof MercadoriaArquivoMercadoria);
		
		o = parser.parse("P901234567891234INSCEST       001234");
		assertTrue(o instanceof RodapeArquivoMercadoria);
	}
	
	public void testParseReaderSemEAD()
	{
		assertParseResource("resource/TabMerc.txt", 15768);
	}
	
	public void testParseReaderComEAD()
	{
		// The signed file must give the same 15768 records as the plain one.
		assertParseResource("resource/TabMerc.assinada.txt", 15768);
	}
	
	private void assertParseResource(String nomeResource, int quantidadeRegistros)
	{
		RegistroArquivoFiscalParserServiceImpl<AbstractRegistroArquivoMercadoria, ConteudoArquivoMercadoria> parser = criaServico();
		
		InputStream in = RegistroArquivoMercadoriaParserServiceTest.class.getResourceAsStream(nomeResource);
		
		// fail throws, so a missing resource stops the test before the reader is built.
		if(in == null)
			fail("Não conseguiu ler o arquivo " + nomeResource);
		
		ConteudoArquivoMercadoria conteudo = parser.parse(new InputStreamReader(in));
		logger.info("Mensagens: " + conteudo.getMensagens());
		// Even a single parse message fails the test; the messages are logged first so the cause
		// is visible.
		assertFalse(conteudo.getMensagens().contemMensagens());
		
		assertEquals(quantidadeRegistros, conteudo.getRegistros().size());
	}
	
	private RegistroArquivoFiscalParserServiceImpl<AbstractRegistroArquivoMercadoria, ConteudoArquivoMercadoria> criaServico()
	{
		RegistroArquivoFiscalParserServiceImpl<AbstractRegistroArquivoMercadoria, ConteudoArquivoMercadoria> parser = new RegistroArquivoFiscalParserServiceImpl<AbstractRegistroArquivoMercadoria, ConteudoArquivoMercadoria>();
		parser.setClasseConteudo(ConteudoArquivoMercadoria.class);
		parser.setAcessorFactory(new CampoAccessorFactoryImpl());
		// These three classes are the ones the single-line test expects back from parse.
		parser.setClasses(new Class[] {
				CabecalhoArquivoMercadoria.class, MercadoriaArquivoMercadoria.class, RodapeArquivoMercadoria.class
			});
		return parser;
	}
}
