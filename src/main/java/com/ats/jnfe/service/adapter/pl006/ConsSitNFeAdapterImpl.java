/*
 * Builds a consSitNFe request from the environment, the fixed service CONSULTAR and the chNFe key
 * of an NFe, and converts the reply into a RetConsSitNFe. converte passes the Source through
 * preencheRetXML and then reads the result as one flat event stream, with preencheRet filling
 * common fields on each event. The first cStat and xMotivo that appear are copied into the
 * Principal fields. chNFe, dhRecbto, nProt and digVal are captured at any depth. Errors are
 * logged, and the partly filled object is returned.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.NFe;

import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;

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
 * Consulta a situação da NF-e.
 * 
 */
public class ConsSitNFeAdapterImpl extends AbstractRetAdaptador implements ConSitNFeAdapter<String> {

	public static final String VERSAO = "3.10";

	@Override
	public String newConSitNFe(NFe nfe) throws Exception {
		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		final XMLOutputFactory output = XMLOutputFactory.newInstance();
		output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(true));
		final XMLStreamWriter writer = output.createXMLStreamWriter(baOut);
		writer.writeStartDocument();

		writer.writeStartElement("consSitNFe");

		// getNamespaceURI is inherited and supplies the namespace declared on the root.
		writer.writeDefaultNamespace(getNamespaceURI());
		writer.writeAttribute("versao", "" + VERSAO);

		writer.writeStartElement("tpAmb");
		writer.writeCharacters(String.valueOf(nfe.getTpAmb()));
		writer.writeEndElement();

		writer.writeStartElement("xServ");
		writer.writeCharacters("CONSULTAR");
		writer.writeEndElement();

		writer.writeStartElement("chNFe");
		writer.writeCharacters(nfe.getChNFe());
		writer.writeEndElement();

		writer.writeEndDocument();
		writer.flush();
		writer.close();

		return baOut.toString("UTF-8");
	}

	@Override
	public RetConsSitNFe converte(Emitente emitente, Object xml) {

		logger.debug("Adaptando retorno de consulta situação da NFe.");

		// factory для обработки полученного XML
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// sem DTD nem entidades externas
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader parser = null;

		// The result is created before the try, so it is returned even when parsing fails.
		RetConsSitNFe retConSitNFe = new RetConsSitNFe();
		retConSitNFe.setEmitente(emitente);
		try {
			// The parser reads the Source that preencheRetXML returns. A non-Source argument fails
			// the cast, and the catch block logs it.
			xml = preencheRetXML((Source) xml, retConSitNFe);
			parser = factory.createXMLStreamReader((Source) xml);

			// Обработка XML
			loop: while (true) {
				int event = parser.next();

				if (event == XMLStreamConstants.END_DOCUMENT) {
					logger.debug("Finalizando conversão");
					parser.close();
					break loop;
				}
				preencheRet(event, parser, retConSitNFe);

				// Each Principal field is set only while it is still null, so it keeps the first
				// non-null value. If cStat first becomes 100 and later 101, cStatPrincipal stays
				// 100.
				if (retConSitNFe.getCStatPrincipal() == null && retConSitNFe.getCStat() != null) {
					retConSitNFe.setCStatPrincipal(retConSitNFe.getCStat());
					logger.debug("Status principal {}", retConSitNFe.getCStatPrincipal());
				}
				if (retConSitNFe.getXMotivoPrincipal() == null && retConSitNFe.getXMotivo() != null) {
					retConSitNFe.setXMotivoPrincipal(retConSitNFe.getXMotivo());
					logger.debug("Motivo principal {}", retConSitNFe.getXMotivoPrincipal());
				}

				// Elements are matched by local name at any depth. If chNFe appears twice, the
				// second value overwrites the first.
				if (event == XMLStreamConstants.START_ELEMENT && "chNFe".equals(parser.getLocalName())) {
					retConSitNFe.setChNFe(parser.getElementText());
					logger.debug("Número da chave da NFe {}", retConSitNFe.getChNFe());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "dhRecbto".equals(parser.getLocalName())) {
					// The zone offset in the text is applied; a time without offset is read in the
					// JVM default zone.
					retConSitNFe.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
					logger.debug("Data e hora do recebimento {}", retConSitNFe.getDhRecbto());
				}
				// nProt follows the same rule: the last occurrence in the reply wins.
				if (event == XMLStreamConstants.START_ELEMENT && "nProt".equals(parser.getLocalName())) {
					retConSitNFe.setNProt(parser.getElementText());
					logger.debug("Número do protocolo de cancelamento {}", retConSitNFe.getNProt());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "digVal".equals(parser.getLocalName())) {
					// The text is stored as bytes in the platform default charset, without
					// decoding.
					retConSitNFe.setDigVal(parser.getElementText().getBytes());
					logger.debug("'Digest value' da NFe {}", retConSitNFe.getDigVal());
				}

			}
		} catch (Exception e) {
			// The failure is only logged, and the caller receives the partial result.
			logger.error("Impossível adaptar retorno", e);
		} finally {
			try {
				// The END_DOCUMENT branch may already have closed the parser. This close covers
				// the failure path.
				if (parser != null) {
					parser.close();
				}
			} catch (XMLStreamException e) {
				logger.error("Problema ao adaptar retorno", e);
			}
		}

		logger.debug("Retorno é {}.", retConSitNFe);
		return retConSitNFe;
	}

	private static final Logger logger = LoggerFactory.getLogger(ConsSitNFeAdapterImpl.class);

}
