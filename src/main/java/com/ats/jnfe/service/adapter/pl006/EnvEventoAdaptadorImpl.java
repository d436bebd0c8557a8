/*
 * Builds event-submission requests as envEvento XML and parses the reply to them into a
 * RetEnvEvento. The cancellation and recipient-manifest builders each fill one InfEvento in a
 * batch with idLote 1 and pass it to criaXml. criaXml streams the XML with StAX into a byte buffer
 * and returns it parsed as a DOM Document. converte works the other way: it first gives the reply
 * to the inherited preencheRetXML and preencheRet, then collects each retEvento and its infEvento
 * fields. The static FORMATO_DATA_HORA is shared by all threads and is only used while locked on
 * itself.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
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
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;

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

public class EnvEventoAdaptadorImpl extends AbstractRetAdaptador implements EnvEventoAdaptador {

    private static final Logger logger = LoggerFactory.getLogger(EnvEventoAdaptadorImpl.class);

    /**
     * Shared date-time pattern whose Z emits offsets such as -0300 without a colon, so writing
     * adds the colon and reading strips it. SimpleDateFormat keeps mutable state, so every use
     * locks on this instance.
     */
    private static final SimpleDateFormat FORMATO_DATA_HORA = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Written as the versao attribute of envEvento, evento and detEvento and as verEvento.
     */
    private static final String VERSAO = "1.00";

    /**
     * Reads the reply in one forward pass. Any failure is logged, not thrown, and the RetEnvEvento
     * filled so far is returned with the emitente already set, so callers get an object even for
     * unreadable input.
     */
    @Override
    public RetEnvEvento converte(Emitente emitente, Object source) {
        logger.debug("Adaptando retorno de envio de evento.");
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // DTDs and external entities are switched off, so the reply cannot pull in outside content
        // while it is parsed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader parser = null;
        final RetEnvEvento retConSitNFe = new RetEnvEvento();
        retConSitNFe.setEmitente(emitente);

        try {
            // preencheRetXML receives the raw Source first, and the Source it returns is the one
            // parsed here. A non-Source argument fails the cast, and the catch only logs that
            // failure.
            source = this.preencheRetXML((Source) source, retConSitNFe);
            parser = factory.createXMLStreamReader((Source) source);

            while (true) {

                final int event = parser.next();
                if (event == XMLStreamConstants.END_DOCUMENT) {
                    logger.debug("Finalizando conversão");
                    parser.close();
                    break;
                }

                // Only events read by this outer loop reach preencheRet. Events consumed inside a
                // retEvento block by the loops below never do.
                this.preencheRet(event, parser, retConSitNFe);

                if ((event == XMLStreamConstants.START_ELEMENT) && "retEvento".equals(parser.getLocalName())) {

                    RetEvento retEvento = new RetEvento();
                    retEvento.setVersao(parser.getAttributeValue(null, "versao"));
                    // The set is created on the first retEvento, so a reply with none leaves
                    // getRetEventos() null. LinkedHashSet keeps the reply's order.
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

                            // Each matched leaf is read with getElementText, which leaves the
                            // parser on that leaf's end tag while internalEvent still says
                            // START_ELEMENT. The later checks in the same pass see the same name,
                            // so at most one setter runs per pass, and the next() at the end steps
                            // past the end tag.
                            while ((internalEvent != XMLStreamConstants.END_ELEMENT) || !"infEvento".equals(parser.getLocalName())) {

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "tpAmb".equals(parser.getLocalName())) {
                                    // Keeps only the first character of tpAmb. Empty text throws,
                                    // and the catch then ends the conversion.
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
                                    // Non-numeric text throws NumberFormatException, which stops
                                    // the parse and is logged.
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
                                    // The regex drops the colon from the trailing offset so the Z
                                    // pattern accepts it, e.g. -03:00 becomes -0300. The lock
                                    // guards the shared formatter.
                                    synchronized (FORMATO_DATA_HORA) {
                                        infEvento.setDhRegEvento(
                                                FORMATO_DATA_HORA.parse(parser.getElementText().replaceAll(
                                                        ":(\\d\\d)$", "$1")));
                                    }
                                }

                                if ((internalEvent == XMLStreamConstants.START_ELEMENT)
                                        && "nProt".equals(parser.getLocalName())) {
                                    infEvento.setNProt(parser.getElementText());
                                }

                                internalEvent = parser.next();
                            }
                        }
                        // Advances to the next event; after an infEvento block this steps off its
                        // end tag.
                        internalEvent = parser.next();
                    }
                }
            }
        }
        catch (Exception e) {
            // Parse, cast, number and date failures all end here. The partly filled result is
            // still returned below.
            logger.error("Impossível adaptar retorno", e);
        }
        finally {
            try {
                // Also closes the reader when an exception left the loop before END_DOCUMENT.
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
     * Writes one envEvento holding an idLote and one evento per InfEvento, in iteration order,
     * each wrapping infEvento and its detEvento. Required fields go through tagSimples and are
     * written even when empty. CNPJ, CPF, nProt and xJust are left out when empty.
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
        // Declares the default namespace on the root, so the unprefixed children written below
        // belong to it.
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
            // Both builders below set exactly one of CNPJ and CPF, so only that tag is written.
            tagOpcional(writer, "CNPJ", evento.getCnpj());
            tagOpcional(writer, "CPF", evento.getCpf());
            tagSimples(writer, "chNFe", evento.getChNFe());
            synchronized (FORMATO_DATA_HORA) {
                // The formatter gives offsets like -0300, and the regex inserts a colon before the
                // last two digits, giving -03:00.
                tagSimples(writer, "dhEvento", FORMATO_DATA_HORA.format(evento.getDhEvento()).replaceAll("\\d\\d$",
                        ":$0"));
            }
            tagSimples(writer, "tpEvento", evento.getTpEvento());
            tagSimples(writer, "nSeqEvento", String.valueOf(evento.getNSeqEvento()));
            tagSimples(writer, "verEvento", VERSAO);

            // Evento
            writer.writeStartElement("detEvento");
            writer.writeAttribute("versao", VERSAO);
            tagSimples(writer, "descEvento", evento.getDescEvento());

            if (!NullUtil.isEmpty(evento.getNProt())) {
                tagSimples(writer, "nProt", evento.getNProt());
            }
            if (!NullUtil.isEmpty(evento.getXJust())) {
                tagSimples(writer, "xJust", evento.getXJust());
            }
            // These three end tags close detEvento, infEvento and evento in that order. Without
            // one of them, the next evento would nest inside the previous one.
            writer.writeEndElement();

            writer.writeEndElement();

            writer.writeEndElement();
        }

        // writeEndDocument closes the still-open envEvento root.
        writer.writeEndDocument();
        writer.flush();
        writer.close();

        return XMLUtil.toDocument(result.toString("UTF-8"));
    }

    /**
     * Validates the input, then builds a one-event batch for cancelling the document in protNFe.
     * State code, environment, key and protocol come from protNFe, and the event time is dtRecibo.
     * The justification must be 15 to 255 characters inclusive, so 14 fails and 255 passes.
     * Sequence 0 is accepted and -1 is rejected. Invalid input throws IllegalArgumentException
     * before anything is built.
     */
    @Override
    public Document criaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo)
            throws Exception {

        if (xJust == null) {
            throw new IllegalArgumentException("Justificativa não pode ser nula");
        }
        if ((xJust.length() < 15) || (xJust.length() > 255)) {
            throw new IllegalArgumentException("Justificativa deve possuir entre 15 e 255 caracteres, "+
                    "tamanho atual: " + xJust.length());
        }
        if (numSequencia < 0) {
            throw new IllegalArgumentException("Número de sequência inválido: " + numSequencia);
        }

        final EnvEvento envEvento = new EnvEvento();
        envEvento.setIdLote(1L);
        envEvento.setEventos(new LinkedHashSet<InfEvento>());

        final InfEvento infEvento = new InfEvento();
        infEvento.setCOrgao(protNFe.getCUF());
        infEvento.setTpAmb(protNFe.getTpAmb());

        // The emitente's CNPJ field may hold either identifier. Over 11 characters it is sent as
        // CNPJ, e.g. 14 digits, and 11 or fewer as CPF. A null value throws NullPointerException.
        String cpfCnpj = protNFe.getEmitente().getCNPJ();
        if (cpfCnpj.length() > 11) {
            infEvento.setCnpj(cpfCnpj);
        }
        else {
            infEvento.setCpf(cpfCnpj);
        }

        infEvento.setChNFe(protNFe.getChNFe());
        infEvento.setDhEvento(dtRecibo);
        infEvento.setNSeqEvento(numSequencia);
        infEvento.setVerEvento(VERSAO);
        infEvento.setNProt(protNFe.getNProt());
        infEvento.setXJust(xJust);
        infEvento.setDescEvento("Cancelamento");
        // Event type code sent together with the Cancelamento description; both appear in the XML.
        infEvento.setTpEvento("110111");

        envEvento.getEventos().add(infEvento);

        return this.criaXml(envEvento);
    }

    /**
     * Builds a one-event batch for a recipient manifest from the emitente and the
     * ManifestoDestinatario. The sequence is always 1 and no nProt is set, so detEvento carries
     * descEvento plus xJust only when the motivo is not empty.
     */
    @Override
    public Document criaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto) throws Exception {
        final EnvEvento envEvento = new EnvEvento();
        envEvento.setIdLote(1L);
        envEvento.setEventos(new LinkedHashSet<InfEvento>());

        final InfEvento infEvento = new InfEvento();

        // Fixed cOrgao value for this event, not taken from the manifest.
        infEvento.setCOrgao("91");

        // The manifest's environment is converted by its name, so its constant names must match
        // those of TpAmb.
        infEvento.setTpAmb(TpAmb.valueOf(manifesto.getAmbiente().name()).getValue());

        String cpfCnpj = emitente.getCNPJ();
        if (cpfCnpj.length() > 11) {
            infEvento.setCnpj(cpfCnpj);
        }
        else {
            infEvento.setCpf(cpfCnpj);
        }
        infEvento.setChNFe(manifesto.getChaveAcesso());

        // The event time is the manifest's emissao date.
        infEvento.setDhEvento(manifesto.getEmissao());
        infEvento.setTpEvento(manifesto.getTipo().getCodigo());
        infEvento.setDescEvento(manifesto.getTipo().getDescricao());

        infEvento.setXJust(manifesto.getMotivo());

        infEvento.setNSeqEvento(1);
        infEvento.setVerEvento(VERSAO);

        envEvento.getEventos().add(infEvento);

        return this.criaXml(envEvento);
    }

    /**
     * Writes one element with text content, even when the value is empty. The StAX writer escapes
     * markup characters in the text.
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
