/*
 * Fills the fields shared by every AbstractRet from a service response. validaVersao reads the
 * version from a parsed response object by reflection. The caller's StAX loop passes each event to
 * preencheRet, which copies only the header elements it recognizes. preencheRetXML stores the
 * received XML as text on the return, then gives back a DOMSource over that same document so the
 * caller can keep processing it.
 */
package com.ats.jnfe.service.adapter;

import br.com.jnfe.base.adapter.dom.AbstractNFeDOMAdapter;

import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.auxiliar.AbstractRet;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Adaptador base com o preenchimento comum dos retornos.
 *
 */
public class AbstractRetAdaptador extends AbstractNFeDOMAdapter {

    private static final Logger logger = LoggerFactory.getLogger(AbstractRetAdaptador.class);

    /**
     * getDeclaredMethod finds getVersao only if the object's own runtime class declares it, not if
     * it is inherited. Any failure is logged as a warning, and the version is then set to the
     * empty string.
     */
    protected void validaVersao(Object xmlObject, AbstractRet ret) {
        String versao = "";
        try {
            versao = (String) xmlObject.getClass().getDeclaredMethod("getVersao").invoke(xmlObject);
        } catch (Exception e) {
            logger.warn("Erro ao obter versão", e);
        }
        ret.setVersao(versao);
    }

    /**
     * Each element name is checked on its own. getElementText leaves the reader on that element's
     * end tag, so the caller's loop sees the end tag as its next event.
     */
    protected void preencheRet(int event, XMLStreamReader parser, AbstractRet ret) throws XMLStreamException {

        if ((event == XMLStreamReader.START_ELEMENT) && ("tpAmb".equals(parser.getLocalName()))) {
            ret.setTpAmb(parser.getElementText().charAt(0));
            logger.debug("Tipo de ambiente válido: {}", ret.getTpAmb());
        }

        if ((event == XMLStreamReader.START_ELEMENT) && ("verAplic".equals(parser.getLocalName()))) {
            ret.setVerAplic(parser.getElementText());
            logger.debug("Versão da aplicação {}", ret.getVerAplic());
        }

        if ((event == XMLStreamReader.START_ELEMENT) && ("cStat".equals(parser.getLocalName()))) {
            ret.setCStat(parser.getElementText());
            logger.debug("Código de situação, cStat={}", ret.getCStat());
        }

        if ((event == XMLStreamReader.START_ELEMENT) && ("xMotivo".equals(parser.getLocalName()))) {
            ret.setXMotivo(parser.getElementText());
            logger.debug("Motivo, xMotivo={}", ret.getXMotivo());
        }

        if ((event == XMLStreamReader.START_ELEMENT) && ("cUF".equals(parser.getLocalName()))) {
            boolean isCUFValid = ret.validaCUF(parser.getElementText());
            logger.debug("Unidade da federação válida: {}", isCUFValid);
        }

    }

    protected Source preencheRetXML(Source source, AbstractRet ret) {
        Document doc = XMLUtil.toDocument(source);
        ret.setXmlRecebido(XMLUtil.toString(doc));

        return new DOMSource(doc);
    }
}
