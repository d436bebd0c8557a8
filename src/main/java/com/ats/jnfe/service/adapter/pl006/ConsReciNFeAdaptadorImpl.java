/*
 * Builds the consReciNFe request, which carries the environment and the nRec receipt number, and
 * turns the reply XML into a RetConsReciNFe that holds one ProtNFe per protNFe element.
 * newConsReciNFe writes the request with a StAX writer into a byte buffer and returns it as text.
 * converte passes the reply Source through the inherited preencheRetXML and then walks the
 * returned Source event by event. On each event, the inherited preencheRet fills common fields on
 * the current target before the element checks run. Any exception is logged, and the partly filled
 * result is still returned.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;

import java.io.ByteArrayOutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsReciNFeAdaptadorImpl extends AbstractRetAdaptador implements ConsReciNFeAdaptador<String> {

	/**
	 * Written as the versao attribute of the consReciNFe root.
	 */
	public static final String versao = "3.10";

	@Override
	public String newConsReciNFe(EnvNFe envNFe) throws Exception {

		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		final XMLOutputFactory output = XMLOutputFactory.newInstance();
		// setProperty throws IllegalArgumentException for a property the factory does not know, so
		// the property is set only when the factory reports support for it.
		if (output.isPropertySupported("javax.xml.stream.isNamespaceAware")) {
			output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(true));
		}
		final XMLStreamWriter writer = output.createXMLStreamWriter(baOut);
		writer.writeStartDocument();

		writer.writeStartElement("consReciNFe");
		// The default namespace is declared on the root just after it opens, so the root and its
		// unprefixed children all belong to the NF-e namespace.
		writer.writeDefaultNamespace("http://www.portalfiscal.inf.br/nfe");
		writer.writeAttribute("versao", ConsReciNFeAdaptadorImpl.versao);

		writer.writeStartElement("tpAmb");
		writer.writeCharacters(String.valueOf(envNFe.getTpAmb()));
		writer.writeEndElement();

		writer.writeStartElement("nRec");
		writer.writeCharacters(envNFe.getNRec());
		writer.writeEndElement();

		// writeEndDocument closes every element still open, here the root, so the root needs no
		// explicit writeEndElement.
		writer.writeEndDocument();
		writer.flush();
		writer.close();

		return baOut.toString("UTF-8");
	}

	@Override
	public RetConsReciNFe converte(Emitente emitente, Object xml) {

		// factory для обработки полученного XML
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// sem DTD nem entidades externas
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// With DTDs and external entities off, the reply cannot pull in outside content or expand
		// declared entities while it is parsed.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader parser = null;

		// The result is created before the try, so a parse failure still returns whatever was
		// filled up to that point.
		RetConsReciNFe retConsReciNFe = new RetConsReciNFe(emitente);
		ProtNFe protNFe = null;
		try {
			// The parser reads the Source that preencheRetXML returns, not the original argument.
			// A non-Source argument fails the cast, and the catch block logs it.
			xml = preencheRetXML((Source) xml, retConsReciNFe);
			parser = factory.createXMLStreamReader((Source) xml);

			// обработка XML
			mainloop: while (true) {
				int event = parser.next();

				if (event == XMLStreamConstants.END_DOCUMENT) {
					parser.close();
					break mainloop;
				}

				// preencheRet sees every outer event, including start tags whose text the checks
				// below then consume.
				preencheRet(event, parser, retConsReciNFe);

				// getElementText reads up to the END_ELEMENT of nRec, so the next call to next()
				// returns the event after it. The receipt number is stored as NChave.
				if (event == XMLStreamConstants.START_ELEMENT && "nRec".equals(parser.getLocalName())) {
					retConsReciNFe.setNChave(parser.getElementText());
					logger.debug("Número da chave (recibo) {}", retConsReciNFe.getNChave());
				}
				// Each protNFe creates a new ProtNFe, links it back to the parent and appends it,
				// so two protNFe elements append two entries. The inner loop consumes events up to
				// the matching end tag, and the outer loop resumes after it.
				if (event == XMLStreamConstants.START_ELEMENT && "protNFe".equals(parser.getLocalName())) {
					protNFe = new ProtNFe(emitente);
					protNFe.setRetConsReciNFe(retConsReciNFe);
					retConsReciNFe.getProtNFe().add(protNFe);
					logger.debug("Novo protocolo adicionado");

					subloop: while (true) {
						event = parser.next();

						// The inner loop stops at the first protNFe end tag. If the document ends
						// first, next() throws and the catch block logs it.
						if (event == XMLStreamConstants.END_ELEMENT && "protNFe".equals(parser.getLocalName())) {
							break subloop;
						}

						// Inside a protNFe, the common fields go to the protocol rather than to
						// the parent.
						preencheRet(event, parser, protNFe);

						if (event == XMLStreamConstants.START_ELEMENT && "nProt".equals(parser.getLocalName())) {
							protNFe.setNProt(parser.getElementText());
							logger.debug("Número do protocolo {}", protNFe.getNProt());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "dhRecbto".equals(parser.getLocalName())) {
							// The zone offset, when present, is honoured; a time without one is
							// taken in the JVM default zone.
							protNFe.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
							logger.debug("Data e hora do recebimento {}", protNFe.getDhRecbto());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "chNFe".equals(parser.getLocalName())) {
							protNFe.setChNFe(parser.getElementText());
							logger.debug("Chave da NFe {}", protNFe.getChNFe());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "digVal".equals(parser.getLocalName())) {
							// The element's text is stored as bytes in the platform default
							// charset, without any decoding.
							protNFe.setDigVal(parser.getElementText().getBytes());
							logger.debug("'Digest value' da NFe {}", protNFe.getDigVal());
						}

					}

				}

			}

		} catch (Exception e) {
			// SLF4J fills the second placeholder with e as text, so the stack trace comes only
			// from printStackTrace.
			logger.warn("Impossível adaptar retorno de {}: {}.", retConsReciNFe, e);
			e.printStackTrace();
		} finally {
			// The END_DOCUMENT branch may already have closed the parser. This close covers the
			// exception path.
			try {
				if (parser != null) {
					parser.close();
				}
			} catch (XMLStreamException e) {
				logger.error("Problema ao adaptar retorno", e);
			}
		}

		logger.debug("Retorno é {}.", retConsReciNFe);
		return retConsReciNFe;
	}

	private static final Logger logger = LoggerFactory.getLogger(ConsReciNFeAdaptadorImpl.class);

}
