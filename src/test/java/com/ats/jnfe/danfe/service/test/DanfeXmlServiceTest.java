/*
 * Test that builds a minimal DocumentoSaida from two XML resources, the signed NFe and the
 * receipt-query reply, then runs DanfeXmlServiceImpl.montaXmlDanfe on it. Only a non-null result
 * is asserted, and the document is printed for inspection rather than checked.
 */
package com.ats.jnfe.danfe.service.test;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.danfe.service.impl.DanfeXmlServiceImpl;

import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class DanfeXmlServiceTest {

    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void testMontaXmlDanfe() throws IOException {

        DanfeXmlServiceImpl service = new DanfeXmlServiceImpl();
        DocumentoSaida nf = new DocumentoSaida();
        // Each level of the nested graph must exist before the next setter runs, since each line
        // reaches its target through the getters of the previous levels.
        nf.setNotaFiscalEletronica(new NotaFiscalEletronica());
        nf.getNotaFiscalEletronica().setXmlNFe(new XmlNFe());
        nf.getNotaFiscalEletronica().getXmlNFe().setNfeAssinada(new XmlNFeAssinada());
        nf.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada().setDocXml(abreXML("resource/NFe.xml"));
        nf.getNotaFiscalEletronica().getXmlNFe().setRetEnviNFe(new XmlRetEnviNFe());
        nf.getNotaFiscalEletronica().getXmlNFe().getRetEnviNFe().setDocXml(abreXML("resource/retConsReciNFe.xml"));
        nf.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);

        Document montaXmlDanfe = service.montaXmlDanfe(nf);

        Assert.assertNotNull(montaXmlDanfe);

        // Printing shows the generated document in the test output, since no assertion checks its
        // content.
        System.out.println(XMLUtil.toString(montaXmlDanfe));

    }

    private String abreXML(String nome) throws IOException {
        // The name is resolved relative to this class's package, so resource/NFe.xml is looked up
        // under com/ats/jnfe/danfe/service/test; a missing resource gives a null stream, and the
        // reader constructor then throws NullPointerException.
        return IOUtil.leParaString(new InputStreamReader(this.getClass().getResourceAsStream(nome)));
    }

}
