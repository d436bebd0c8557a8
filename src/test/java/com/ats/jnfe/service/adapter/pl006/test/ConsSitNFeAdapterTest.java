/*
 * Checks that ConsSitNFeAdapterImpl turns a stored consSitNFe reply into a RetConsSitNFe, reading
 * both the overall status code and the principal status code from the XML.
 */
package com.ats.jnfe.service.adapter.pl006.test;

import com.ats.framework.util.IOUtil;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.service.adapter.pl006.ConsSitNFeAdapterImpl;

import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConsSitNFeAdapterTest {
    ConsSitNFeAdapterImpl adaptador;

    @Before
    public void setUp() throws Exception {
        adaptador = new ConsSitNFeAdapterImpl();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testStatusXmlProcessado() {
        // The path is resolved relative to this test class's package; if the file is missing, the
        // stream is null.
        InputStream in = getClass().getResourceAsStream("resource/nfeConsultaNF.xml");

        try {
            RetConsSitNFe ret = adaptador.converte(null, new StreamSource(in));

            Assert.assertNotNull(ret);
            Assert.assertNotNull(ret.getCStat());
            Assert.assertEquals("135", ret.getCStat());
            Assert.assertEquals("101", ret.getCStatPrincipal());
        } finally {
            // Closed in finally so the stream is released even when an assertion fails.
            IOUtil.fecha(in);
        }
    }
}
