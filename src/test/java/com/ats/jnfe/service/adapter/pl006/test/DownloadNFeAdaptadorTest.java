/*
 * Tests for DownloadNFeAdaptadorImpl.converte, which turns a download reply read through a
 * StreamSource into a RetDownloadNFe holding RetNFeDownload entries. setUp gives each test a fresh
 * adapter. One test reads a sample resource file and the other an indented inline XML string, and
 * both inspect the first entry of getRetNFe.
 */
package com.ats.jnfe.service.adapter.pl006.test;

import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.service.adapter.pl006.DownloadNFeAdaptadorImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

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
        RetDownloadNFe ret;
        // Try-with-resources closes the stream once converte returns, so the result is kept in
        // ret, declared outside the block.
        try (InputStream in = getClass().getResourceAsStream("resource/nfeDownloadNFResult.xml")) {
            ret = adaptador.converte(null, new StreamSource(in));
        } catch (IOException e) {
            // An IOException here, such as one from closing the stream, is rethrown unchecked so
            // the method needs no throws clause and the test fails as an error.
            throw new IllegalStateException(e);
        }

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

    @Test
    public void testConverteRespostaIndentada() {
        // The same kind of reply, indented: the entry keeps every field, the processed NFe too.
        String xml = "<retDownloadNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">\n"
                + "  <cStat>139</cStat>\n  <retNFe>\n"
                + "    <chNFe>35160600000000000191550010000000011000000090</chNFe>\n"
                + "    <cStat>140</cStat>\n    <xMotivo>Download disponibilizado</xMotivo>\n"
                + "    <procNFe><nfeProc versao=\"3.10\"><NFe/></nfeProc></procNFe>\n"
                + "  </retNFe>\n</retDownloadNFe>";

        // A StringReader holds no outside resource, so no try block is needed around this call.
        RetDownloadNFe ret = adaptador.converte(null, new StreamSource(new StringReader(xml)));

        RetNFeDownload dwn = ret.getRetNFe().iterator().next();
        Assert.assertEquals("35160600000000000191550010000000011000000090", dwn.getChNFe());
        // The entry's 140 differs from the top-level 139, so this checks that the entry keeps its
        // own status code.
        Assert.assertEquals("140", dwn.getCStat());
        Assert.assertEquals("Download disponibilizado", dwn.getXMotivo());
        Assert.assertNotNull(dwn.getProcNFe());
    }
}
