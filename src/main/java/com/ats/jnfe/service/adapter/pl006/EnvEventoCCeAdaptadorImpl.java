/*
 * Builds correction-letter event XML and parses the reply to event submissions into a
 * RetEnvEvento. criaXmlCartaCorrecao checks the correction text, fills a single InfEvento in a
 * batch with idLote 1, and passes it to criaXml. criaXml streams envEvento through StAX and
 * returns it as a DOM Document, with a fixed xCondUso text in every detEvento. converte hands the
 * reply to the inherited preencheRetXML and preencheRet and collects each retEvento with its
 * infEvento fields. The shared FORMATO_DATA_HORA is locked for every format and parse, while the
 * colon rewriting of offsets happens outside the lock.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.InfEvento;
import com.ats.jnfe.pojo.auxiliar.InfRetEvento;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoCCeAdaptador;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class EnvEventoCCeAdaptadorImpl extends AbstractRetAdaptador implements EnvEventoCCeAdaptador {

    private static final Logger logger = LoggerFactory.getLogger(EnvEventoCCeAdaptadorImpl.class);

    /**
     * One formatter serves all threads. Z yields offsets such as -0300 without a colon, so both
     * directions rewrite the offset around the formatter call and lock on it during that call.
     */
    private static final SimpleDateFormat FORMATO_DATA_HORA = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Used for every versao attribute and for verEvento.
     */
    private static final String VERSAO = "1.00";

    /**
     * Single forward pass over the reply. Any exception is logged rather than thrown, and whatever
     * was filled before it is returned, always including the emitente.
     */
    @Override
    public RetEnvEvento converte(Emitente emitente, Object source) {
        logger.debug("Adaptando retorno de envio de evento.");
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader parser = null;
        final RetEnvEvento retConSitNFe = new RetEnvEvento();
        retConSitNFe.setEmitente(emitente);

        try {
            // The Source returned by the inherited preencheRetXML replaces the argument and is
            // what gets parsed. A non-Source argument fails the cast, and that failure is only
            // logged.
            source = this.preencheRetXML((Source) source, retConSitNFe);
            parser = factory.createXMLStreamReader((Source) source);

            while (true) {

                final int event = parser.next();
                if (event == XMLStreamConstants.END_DOCUMENT) {
                    logger.debug("Finalizando conversão");
                    parser.close();
                    break;
                }

                // Only events read by this outer loop reach preencheRet; those consumed inside a
                // retEvento block by the loops below do not.
                this.preencheRet(event, parser, retConSitNFe);

                if ((event == XMLStreamConstants.START_ELEMENT) && "retEvento".equals(parser.getLocalName())) {

                    RetEvento retEvento = new RetEvento();
                    retEvento.setVersao(parser.getAttributeValue(null, "versao"));
                    // Created on the first retEvento only, so with none in the reply
                    // getRetEventos() stays null. Insertion order follows the reply.
                    if (retConSitNFe.getRetEventos() == null) {
                        retConSitNFe.setRetEventos(new LinkedHashSet<RetEvento>());
                    }
                    retConSitNFe.getRetEventos().add(retEvento);

                    int internalEvent = parser.next();

                    // Consumes events until the closing retEvento tag; only infEvento children are
                    // examined.
                    while ((internalEvent != XMLStreamConstants.END_ELEMENT) || !"retEvento".equals(parser.getLocalName())) {

                        if ((internalEvent == XMLStreamConstants.START_ELEMENT) && "infEvento".equals(parser.getLocalName())) {

                            InfRetEvento infEvento = new InfRetEvento();
                            infEvento.setId(parser.getAttributeValue(null, "Id"));
                            retEvento.setInfEvento(infEvento);

                            internalEvent = parser.next();

                            // Each matched leaf is read with getElementText, which moves the
                            // parser to that leaf's end tag while internalEvent keeps
                            // START_ELEMENT. The remaining checks compare the same name, so at
                            // most one setter runs per pass, and next() below steps past the end
                            // tag.
                            while ((internalEvent != XMLStreamConstants.END_ELEMENT) || !"infEvento".equals(parser.getLocalName())) {

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "tpAmb".equals(parser.getLocalName())) {
                                    // Keeps the first character only. Empty text throws, and the
                                    // catch ends the conversion.
                                    infEvento.setTpAmb(parser.getElementText().charAt(0));
                                }
                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "verAplic".equals(parser.getLocalName())) {
                                    infEvento.setVerAplic(parser.getElementText());
                                }
                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "cOrgao".equals(parser.getLocalName())) {
                                    infEvento.setCOrgao(parser.getElementText());
                                }
                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "cStat".equals(parser.getLocalName())) {
                                    infEvento.setCStat(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "xMotivo".equals(parser.getLocalName())) {
                                    infEvento.setXMotivo(parser.getElementText());
                                }
                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "chNFe".equals(parser.getLocalName())) {
                                    infEvento.setChNFe(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "tpEvento".equals(parser.getLocalName())) {
                                    infEvento.setTpEvento(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "xEvento".equals(parser.getLocalName())) {
                                    infEvento.setXEvento(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "nSeqEvento".equals(parser.getLocalName())) {
                                    // Non-numeric text throws NumberFormatException and stops the
                                    // parse.
                                    infEvento.setNSeqEvento(Integer.parseInt(parser.getElementText()));
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "cnpjDest".equals(parser.getLocalName())) {
                                    infEvento.setCnpjDest(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "cpfDest".equals(parser.getLocalName())) {
                                    infEvento.setCpfDest(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "emailTest".equals(parser.getLocalName())) {
                                    infEvento.setEmailTest(parser.getElementText());
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "dhRegEvento".equals(parser.getLocalName())) {
                                    // Removes the colon from the trailing offset before parsing,
                                    // e.g. -03:00 becomes -0300, to match Z. This string work
                                    // stays outside the lock.
                                    final String dhRegEvento = parser.getElementText().replaceAll(
                                            ":(\\d\\d)$", "$1");
                                    synchronized (FORMATO_DATA_HORA) {
                                        infEvento.setDhRegEvento(FORMATO_DATA_HORA.parse(dhRegEvento));
                                    }
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "nProt".equals(parser.getLocalName())) {
                                    infEvento.setNProt(parser.getElementText());
                                }

                                internalEvent = parser.next();
                            }
                        }
                        // Moves on; after an infEvento block this steps past its end tag.
                        internalEvent = parser.next();
                    }
                }
            }
        }
        catch (Exception e) {
            // Parse, cast, number and date failures all end here, and the method still returns the
            // partly built result.
            logger.error("Impossível adaptar retorno", e);
        }
        finally {
            try {
                // Closes the reader when an exception left the loop before END_DOCUMENT.
                if (parser != null) {
                    parser.close();
                }
            }
            catch (XMLStreamException e) {
                logger.error("Problema ao adaptar retorno", e);
            }
        }

        logger.debug("Retorno é {}.", retConSitNFe);
        return retConSitNFe;
    }

    /**
     * Writes envEvento with its idLote and one evento per InfEvento, in iteration order. Each
     * detEvento always holds descEvento, xCorrecao and the fixed xCondUso text; the InfEvento's
     * nProt and xJust are not written here. CNPJ and CPF appear only when not empty. The buffer is
     * decoded as UTF-8 and parsed into a Document.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Document criaXml(EnvEvento envEvento) throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        XMLOutputFactory output = XMLOutputFactory.newInstance();
        output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(true));

        XMLStreamWriter writer = output.createXMLStreamWriter(result);

        writer.writeStartDocument();
        writer.writeStartElement("envEvento");
        // Default namespace for the root, so unprefixed children inherit it.
        writer.writeDefaultNamespace("http://www.portalfiscal.inf.br/nfe");
        writer.writeAttribute("versao", VERSAO);

        // Header
        tagSimples(writer, "idLote", String.valueOf(envEvento.getIdLote()));

        for (InfEvento evento : envEvento.getEventos()) {
            writer.writeStartElement("evento");
            writer.writeAttribute("versao", VERSAO);

            // Body
            writer.writeStartElement("infEvento");
            writer.writeAttribute("Id", evento.getId());
            tagSimples(writer, "cOrgao", evento.getCOrgao());
            tagSimples(writer, "tpAmb", String.valueOf(evento.getTpAmb()));
            tagOpcional(writer, "CNPJ", evento.getCnpj());
            tagOpcional(writer, "CPF", evento.getCpf());
            tagSimples(writer, "chNFe", evento.getChNFe());
            // Only the format call is locked. Inserting the colon, e.g. -0300 to -03:00, works on
            // the local copy afterwards.
            final String dhEvento;
            synchronized (FORMATO_DATA_HORA) {
                dhEvento = FORMATO_DATA_HORA.format(evento.getDhEvento());
            }
            tagSimples(writer, "dhEvento", dhEvento.replaceAll("\\d\\d$",
                    ":$0"));

            tagSimples(writer, "tpEvento", evento.getTpEvento());
            tagSimples(writer, "nSeqEvento", String.valueOf(evento.getNSeqEvento()));
            tagSimples(writer, "verEvento", VERSAO);

            // Evento
            writer.writeStartElement("detEvento");
            writer.writeAttribute("versao", VERSAO);
            tagSimples(writer, "descEvento", evento.getDescEvento());
            // Written through tagSimples, so an empty correction still yields an empty xCorrecao
            // element.
            tagSimples(writer, "xCorrecao", evento.getxCorrecao());
            tagSimples(
                    writer,
                    "xCondUso",
                    "A Carta de Correcao e disciplinada pelo paragrafo " +
                            "1o-A do art. 7o do Convenio S/N, de 15 de dezembro de 1970 e pode ser " +
                            "utilizada para regularizacao de erro ocorrido na emissao de documento fiscal, " +
                            "desde que o erro nao esteja relacionado com: " +
                            "I - as variaveis que determinam o valor do imposto tais como: " +
                            "base de calculo, aliquota, diferenca de preco, quantidade, valor da operacao " +
                            "ou da prestacao; II - a correcao de dados cadastrais que implique mudanca do " +
                            "remetente ou do destinatario; III - a data de emissao ou de saida.");
            // Closes detEvento, infEvento and evento in turn; the root stays open until
            // writeEndDocument.
            writer.writeEndElement();

            writer.writeEndElement();

            writer.writeEndElement();
        }

        writer.writeEndDocument();
        writer.flush();
        writer.close();

        return XMLUtil.toDocument(result.toString("UTF-8"));
    }

    /**
     * Requires the correction text to be 15 to 1000 characters inclusive, so 14 fails and 1000
     * passes. It then builds a one-event batch from protNFe. The same text is stored as both xJust
     * and xCorrecao, but criaXml writes only xCorrecao. The sequence is passed through without a
     * range check.
     */
    @Override
    public Document criaXmlCartaCorrecao(ProtNFe protNFe, String xJust, int sequencia) throws Exception {
        if (xJust == null) {
            throw new IllegalArgumentException("Justificativa não pode ser nula");
        }
        if ((xJust.length() < 15) || (xJust.length() > 1000)) {
            throw new IllegalArgumentException("Justificativa deve possuir entre 15 e 1000 caracteres, " + "tamanho atual: "
                    + xJust.length());
        }

        final EnvEvento envEvento = new EnvEvento();
        envEvento.setIdLote(1L);
        envEvento.setEventos(new LinkedHashSet<InfEvento>());

        final InfEvento infEvento = new InfEvento();
        infEvento.setCOrgao(protNFe.getCUF());
        infEvento.setTpAmb(protNFe.getTpAmb());

        // Over 11 characters is sent as CNPJ, e.g. a 14-digit value, and otherwise as CPF. A null
        // value throws NullPointerException.
        String cpfCnpj = protNFe.getEmitente().getCNPJ();
        if (cpfCnpj.length() > 11) {
            infEvento.setCnpj(cpfCnpj);
        }
        else {
            infEvento.setCpf(cpfCnpj);
        }

        infEvento.setChNFe(protNFe.getChNFe());
        // The event time is the moment the XML is built, not a time from the protocol.
        infEvento.setDhEvento(new Date());
        infEvento.setNSeqEvento(sequencia);
        infEvento.setVerEvento(VERSAO);
        infEvento.setNProt(protNFe.getNProt());
        infEvento.setXJust(xJust); 
        infEvento.setxCorrecao(xJust);
        infEvento.setDescEvento("Carta de Correção"); 
        // Event type code paired with the descEvento set just above.
        infEvento.setTpEvento("110110");

        envEvento.getEventos().add(infEvento);

        return this.criaXml(envEvento);
    }

    /**
     * Always emits the element, even with empty text, and the writer escapes markup characters.
     */
    protected void tagSimples(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
        writer.writeStartElement(tag);
        writer.writeCharacters(valor);
        writer.writeEndElement();
    }

    /**
     * Emits nothing when NullUtil.isEmpty reports the value empty.
     */
    protected void tagOpcional(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
        if (!NullUtil.isEmpty(valor)) {
            tagSimples(writer, tag, valor);
        }
    }

}
