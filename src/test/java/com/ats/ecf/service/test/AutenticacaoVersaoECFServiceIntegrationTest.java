/*
 * Integration tests for AutenticacaoVersaoECFServiceImpl, with its version-information dependency
 * replaced by a jMock mock. criaServico builds the service for the file "TesteAutenticacao.txt"
 * and expects exactly one listaBibliotecas call, answered with the real jars on the classpath.
 * testListaArquivos and testGeraArquivoAutenticacao use that helper, so each must cause exactly
 * one such call for assertIsSatisfied to pass. testCarregaArquivoAutenticacao wires its own
 * service without that expectation and checks the MD5 it loads.
 */
package com.ats.ecf.service.test;

import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAutenticacao;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.ecf.service.impl.AutenticacaoVersaoECFServiceImpl;
import com.ats.framework.util.ClasspathUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NumberUtil;

import java.io.File;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class AutenticacaoVersaoECFServiceIntegrationTest extends TestCase
{
    private static final Logger logger = Logger.getLogger(AutenticacaoVersaoECFServiceIntegrationTest.class);

    public void testListaArquivos()
    {
        Mockery mockery = new Mockery();

        AutenticacaoVersaoECFServiceImpl service = criaServico(mockery);

        Map<File, byte[]> mapa = service.listaArquivos();
        // Passes only if the listing built from the classpath jars yields at least one file.
        assertFalse(mapa.isEmpty());

        // Dump os valores.
        for (Map.Entry<File, byte[]> en : mapa.entrySet())
        {
            // Prints each file with its bytes rendered as hex; this output is not checked.
            System.out.println(en.getKey() + " " + new String(NumberUtil.toHex(en.getValue())));
        }

        mockery.assertIsSatisfied();
    }

    public void testGeraArquivoAutenticacao()
    {
        Mockery mockery = new Mockery();

        final AutenticacaoVersaoECFServiceImpl service = criaServico(mockery);

        // Adds to the expectation from criaServico: the service must pass exactly one non-null
        // string to setMD5Bibliotecas on the version service.
        mockery.checking(new Expectations()
        {{
            // Deve passar algum valor no MD5 da versao.
            oneOf(service.getInformacoesVersaoService()).setMD5Bibliotecas(with(aNonNull(String.class)));
        }});

        service.geraArquivoAutenticacao();

        mockery.assertIsSatisfied();
    }

    public void testCarregaArquivoAutenticacao()
    {
        Mockery mockery = new Mockery();

        AutenticacaoVersaoECFServiceImpl service = new AutenticacaoVersaoECFServiceImpl();
        ECFInformacoesVersaoService informacoesVersaoService = mockery.mock(ECFInformacoesVersaoService.class);
        service.setInformacoesVersaoService(informacoesVersaoService);
        service.setNomeArquivoAutenticacao("TesteAutenticacao.txt");

        // A final copy is needed so the anonymous Expectations initializer can refer to the mock.
        final ECFInformacoesVersaoService fInformacoesVersaoService = informacoesVersaoService;

        mockery.checking(new Expectations()
        {{
            oneOf(fInformacoesVersaoService).getMD5Bibliotecas();
            // The mocked MD5 "123" is the value the assertion below expects to find as md5geral.
            will(returnValue("123"));
        }});

        ECFArquivoAutenticacao autenticacao = service.carregaArquivoAutenticacao();
        assertEquals("123", autenticacao.getMd5geral());

        LogUtil.debugDumpXML(logger, "Autenticação dos arquivos", autenticacao);

        mockery.assertIsSatisfied();
    }

    /**
     * Builds a service whose version service is a mock. The expectation registered here means
     * every caller must trigger exactly one listaBibliotecas call.
     */
    private AutenticacaoVersaoECFServiceImpl criaServico(final Mockery mockery)
    {
        AutenticacaoVersaoECFServiceImpl service = new AutenticacaoVersaoECFServiceImpl();
        ECFInformacoesVersaoService informacoesVersaoService = mockery.mock(ECFInformacoesVersaoService.class);
        service.setInformacoesVersaoService(informacoesVersaoService);
        service.setNomeArquivoAutenticacao("TesteAutenticacao.txt");

        final ECFInformacoesVersaoService fInformacoesVersaoService = informacoesVersaoService;

        mockery.checking(new Expectations()
        {{
            oneOf(fInformacoesVersaoService).listaBibliotecas();
            will(returnValue(ClasspathUtil.listaJarsClassPath()));
        }});

        return service;
    }
}
