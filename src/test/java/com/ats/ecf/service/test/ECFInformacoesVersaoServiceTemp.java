/*
 * Runs ECFInformacoesVersaoServiceImpl.getInformacoesVersao with a mocked Spring ResourceLoader
 * and Resource, so the version file is read from "resource/versao-ecf.dat" beside this class on
 * the test classpath. The test only logs the returned object and asserts nothing beyond the mock
 * expectations.
 */
package com.ats.ecf.service.test;

import com.ats.ecf.service.impl.ECFInformacoesVersaoServiceImpl;
import com.ats.framework.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class ECFInformacoesVersaoServiceTemp extends TestCase
{
    private static final Logger logger = Logger.getLogger(ECFInformacoesVersaoServiceTemp.class);

    public void testGetInformacoesVersao()
    {
        Mockery mockery = new Mockery();

        final ResourceLoader resourceLoader = mockery.mock(ResourceLoader.class);
        final Resource resource = mockery.mock(Resource.class);
        // The path is resolved relative to this class's package, and the resulting stream is what
        // the mocked resource hands back.
        final InputStream in = getClass().getResourceAsStream("resource/versao-ecf.dat");

        ECFInformacoesVersaoServiceImpl service = new ECFInformacoesVersaoServiceImpl();
        service.setResourceLoader(resourceLoader);
        service.setArquivoVersao("resource/versao-ecf.dat");

        mockery.checking(new Expectations()
        {{
            // getInputStream declares IOException even when only recorded on a mock, so it is
            // wrapped to satisfy the compiler.
            try
            {
                oneOf(resourceLoader).getResource(with(aNonNull(String.class)));
                will(returnValue(resource));

                oneOf(resource).getInputStream();
                will(returnValue(in));
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }});

        LogUtil.infoDumpXML(logger, "Objeto retornado", service.getInformacoesVersao());

        // Passes only if getResource was called once with a non-null name and getInputStream was
        // called once.
        mockery.assertIsSatisfied();
    }
}
