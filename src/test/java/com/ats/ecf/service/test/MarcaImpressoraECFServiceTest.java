/*
 * Checks that MarcaImpressoraECFServiceImpl.listaMarcas reads printer brands and their models from
 * "resource/marca-ecf.xml" beside this class. The ResourcePatternResolver is mocked to return that
 * single resource only for the configured name "cobaia.teste", so the service must look up its
 * configuration by exactly that name.
 */
package com.ats.ecf.service.test;

import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;
import com.ats.ecf.model.pojo.auxiliar.ECFModeloImpressora;
import com.ats.ecf.service.impl.MarcaImpressoraECFServiceImpl;
import com.ats.framework.util.LogUtil;

import java.io.IOException;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;

public class MarcaImpressoraECFServiceTest extends TestCase
{
    private static final Logger logger = Logger.getLogger(MarcaImpressoraECFServiceTest.class);

    public void testListaMarcas()
    {
        Mockery mockery = new Mockery();

        MarcaImpressoraECFServiceImpl service = new MarcaImpressoraECFServiceImpl();
        final ResourcePatternResolver resourceLoader = mockery.mock(ResourcePatternResolver.class);
        final Resource resource = new InputStreamResource(getClass().getResourceAsStream("resource/marca-ecf.xml"));
        service.setResourceLoader(resourceLoader);
        // This name must match the with("cobaia.teste") expectation below, or the mock rejects the
        // call.
        service.setNomeConfiguracao("cobaia.teste");

        mockery.checking(new Expectations()
        {
            {
                try
                {
                    oneOf(resourceLoader).getResources(with("cobaia.teste"));
                    will(returnValue(new Resource[]
                    { resource }));
                }
                catch (IOException e)
                {
                    // getResources declares IOException, so it is rethrown as an AssertionError to
                    // satisfy the compiler.
                    throw new AssertionError(e);
                }
            }
        });

        List<ECFMarcaImpressora> lista = service.listaMarcas();

        LogUtil.debugDumpXML(logger, "Lista retornada", lista);

        // The first brand must be "Bematech", and its models must come back in file order, "MP
        // XPTO" before "MP BLAH".
        assertEquals("Bematech", lista.get(0).getNome());
        assertEquals("MP XPTO", lista.get(0).getModelos().get(0).getNome());
        assertEquals("MP BLAH", lista.get(0).getModelos().get(1).getNome());
    }
}
