/*
 * Parses the reply to an NFe batch submission into a RetEnviNFe by streaming it with StAX: the
 * inherited preencheRetXML and preencheRet handle the shared fields, and this class adds nRec,
 * dhRecbto and tMed when their start tags appear.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.Ret;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converte o retorno do envio da NFe do schema do pl006.
 *
 */
public class RetEnviNFeAdaptadorImpl extends AbstractRetAdaptador implements Ret<RetEnviNFe> {

	@Override
	public RetEnviNFe converte(final Emitente emitente, final Object source) {
		logger.debug("Adaptando retorno do envio da NFe.");

		final XMLInputFactory factory = XMLInputFactory.newInstance();
		// Impede a resolução de DTDs e entidades externas no retorno
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader parser = null;

		// The object is created before parsing, so a reply that fails to parse still returns it
		// with the emitter set and only the fields read before the failure.
		final RetEnviNFe retEnviNFe = new RetEnviNFe(emitente, 0l);

		try {
			Source xml = (Source) source;
			xml = preencheRetXML(xml, retEnviNFe);
			parser = factory.createXMLStreamReader(xml);

			while (true) {
				int event = parser.next();
				if (event == XMLStreamConstants.END_DOCUMENT) {
					break;
				}

				preencheRet(event, parser, retEnviNFe);

				// Each match calls getElementText, which moves the reader to the element's end tag
				// before the next call to next.
				if (event == XMLStreamConstants.START_ELEMENT && "nRec".equals(parser.getLocalName())) {
					retEnviNFe.setNRec(parser.getElementText());
					logger.debug("Número da chave (recibo) {}", retEnviNFe.getNRec());
				}
				// The zone offset in the text is applied; a time without offset is read in the JVM
				// default zone.
				if (event == XMLStreamConstants.START_ELEMENT && "dhRecbto".equals(parser.getLocalName())) {
					retEnviNFe.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
					logger.debug("Data e hora do recebimento {}", retEnviNFe.getDhRecbto());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "tMed".equals(parser.getLocalName())) {
					// tMed must be an integer; any other text raises NumberFormatException, which
					// the catch below logs.
					retEnviNFe.setTMed(Integer.parseInt(parser.getElementText()));
					logger.debug("Tempo médio {}", retEnviNFe.getTMed());
				}
			}

			logger.debug("Finalizando conversão");
			parser.close();
		} catch (final Exception e) {
			logger.error("Impossível adaptar retorno", e);
		} finally {
			try {
				// Null when the failure came before the reader was created, so there is nothing to
				// close.
				if (parser != null) {
					parser.close();
				}
			} catch (XMLStreamException e) {
				logger.error("Problema ao adaptar retorno", e);
			}
		}

		logger.debug("Retorno é {}.", retEnviNFe);

		return retEnviNFe;
	}

	private static final Logger logger = LoggerFactory.getLogger(RetEnviNFeAdaptadorImpl.class);
}
