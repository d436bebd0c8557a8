package com.ats.jnfe.service.adapter.pl006.test;

import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.service.adapter.pl006.DownloadNFeAdaptadorImpl;

import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Checks that a download response yields at least one RetNFeDownload with the key, reason and
 * processed NFe filled.
 */
public class DownloadNFeAdaptadorTest {
    private DownloadNFeAdaptadorImpl adaptador;

    @Before
    public void setUp() throws Exception {
        adaptador = new DownloadNFeAdaptadorImpl();
    }

    @Test
    public void testConverte() {
        InputStream in = getClass().getResourceAsStream("resource/nfeDownloadNFResult.xml");

        RetDownloadNFe ret = adaptador.converte(null, new StreamSource(in));

        Assert.assertNotNull(ret);
        Assert.assertNotNull(ret.getCStat());
        // Must hold before iterator().next() below, which throws NoSuchElementException on an
        // empty collection.
        Assert.assertFalse(ret.getRetNFe().isEmpty());

        RetNFeDownload dwn = ret.getRetNFe().iterator().next();
        Assert.assertNotNull(dwn.getChNFe());
        Assert.assertNotNull(dwn.getXMotivo());
        Assert.assertNotNull(dwn.getProcNFe());
    }
}
