/*
 * Builds a consStatServ request from the environment, the emitter's cUF and the fixed service
 * STATUS, and parses the reply into a RetConsStatServ. The reply is first passed through
 * preencheRetXML and then read as a flat StAX stream. preencheRet fills common fields on each
 * event, and dhRecbto and xObs are captured explicitly. Errors are logged, and the partly filled
 * result is returned.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.ConsStatServAdaptador;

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

/**
 * 
 * Consulta o Status do serviço
 * 
 */
public class ConsStatServAdaptadorImpl extends AbstractRetAdaptador implements ConsStatServAdaptador<String> {

	/**
	 * Written as the versao attribute of consStatServ.
	 */
	public static final String VERSAO = "2.00";

	@Override
	public String newConsStatServ(Emitente emitente, TpAmb tpamb) throws Exception {
		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		final XMLOutputFactory output = XMLOutputFactory.newInstance();
		output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(true));
		final XMLStreamWriter writer = output.createXMLStreamWriter(baOut);
		writer.writeStartDocument();

		writer.writeStartElement("consStatServ");

		writer.writeDefaultNamespace(getNamespaceURI());
		writer.writeAttribute("versao", "" + VERSAO);

		writer.writeStartElement("tpAmb");
		// A null tpamb throws NullPointerException here. The exception reaches the caller because
		// this method declares throws Exception.
		writer.writeCharacters(String.valueOf(tpamb.getValue()));
		writer.writeEndElement();

		writer.writeStartElement("cUF");
		writer.writeCharacters(emitente.getCUf());
		writer.writeEndElement();

		writer.writeStartElement("xServ");
		writer.writeCharacters("STATUS");
		writer.writeEndElement();

		writer.writeEndDocument();
		writer.flush();
		writer.close();

		return baOut.toString("UTF-8");
	}

	@Override
	public RetConsStatServ converte(Emitente emitente, Object xml) {

		logger.debug("Adaptando retorno da consulta ao status do servico.");

		// factory для обработки полученного XML
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// sem DTD nem entidades externas
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader parser = null;

		// The result is created before the try, so a failed parse still returns it with the
		// emitter set.
		RetConsStatServ retConsStatServ = new RetConsStatServ();
		retConsStatServ.setEmitente(emitente);
		try {
			// The parser walks the Source that preencheRetXML returns. A non-Source argument fails
			// the cast, and the catch block logs it.
			xml = preencheRetXML((Source) xml, retConsStatServ);
			parser = factory.createXMLStreamReader((Source) xml);

			// Обработка XML
			loop: while (true) {
				int event = parser.next();

				if (event == XMLStreamConstants.END_DOCUMENT) {
					logger.debug("Finalizando conversão");
					parser.close();
					break loop;
				}
				// preencheRet runs before the checks below. Once getElementText consumes an
				// element, its text and end events are never passed to it.
				preencheRet(event, parser, retConsStatServ);

				if (event == XMLStreamConstants.START_ELEMENT && "dhRecbto".equals(parser.getLocalName())) {
					// The zone offset in the text is applied; a time without offset is read in the
					// JVM default zone.
					retConsStatServ.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
					logger.debug("Data e hora do recebimento {}", retConsStatServ.getDhRecbto());
				}

				// If xObs appears more than once, the last one wins.
				if (event == XMLStreamConstants.START_ELEMENT && "xObs".equals(parser.getLocalName())) {
					retConsStatServ.setXObs(parser.getElementText());
					logger.debug("Observações: {}", retConsStatServ.getXObs());
				}

			}
		} catch (Exception e) {
			// The failure is only logged, and the caller receives the partial result.
			logger.error("Impossível adaptar retorno", e);
		} finally {
			try {
				// The END_DOCUMENT branch may already have closed the parser. This close covers
				// the exception path.
				if (parser != null) {
					parser.close();
				}
			} catch (XMLStreamException e) {
				logger.error("Problema ao adaptar retorno", e);
			}
		}

		logger.debug("Retorno é {}.", retConsStatServ);
		return retConsStatServ;
	}

	private static final Logger logger = LoggerFactory.getLogger(ConsStatServAdaptadorImpl.class);

}
