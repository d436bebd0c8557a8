/*
 * Builds a downloadNFe request from the environment, the fixed service DOWNLOAD NFE, the emitter's
 * CNPJ and an access key, and converts the reply into a RetDownloadNFe that holds one
 * RetNFeDownload per retNFe element. converte passes the reply through preencheRetXML, loads it
 * into a DOM Document and parses a DOMSource of that tree. Inside each retNFe, the embedded
 * procNFe is read through a StaxSource on the same parser and kept as its own Document. Errors are
 * logged, and the partly filled result is returned.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.DownloadNFeAdaptador;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.xml.transform.StaxSource;
import org.w3c.dom.Document;

/**
 * 
 * Download de NF-e
 * 
 */
public class DownloadNFeAdaptadorImpl extends AbstractRetAdaptador implements DownloadNFeAdaptador<String> {

	/**
	 * Written as the versao attribute of downloadNFe.
	 */
	public static final String VERSAO = "1.00";

	@Override
	public String newDownloadNFe(Emitente emitente, TpAmb tpAmb, String chaveAcesso) throws Exception {
		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		final XMLOutputFactory output = XMLOutputFactory.newInstance();
		output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(true));
		final XMLStreamWriter writer = output.createXMLStreamWriter(baOut);
		writer.writeStartDocument();

		writer.writeStartElement("downloadNFe");

		writer.writeDefaultNamespace(getNamespaceURI());
		writer.writeAttribute("versao", "" + VERSAO);

		writer.writeStartElement("tpAmb");
		writer.writeCharacters(String.valueOf(tpAmb.getValue()));
		writer.writeEndElement();

		writer.writeStartElement("xServ");
		writer.writeCharacters("DOWNLOAD NFE");
		writer.writeEndElement();

		writer.writeStartElement("CNPJ");
		// The CNPJ comes from the emitter, and the chNFe comes from the chaveAcesso argument as
		// given.
		writer.writeCharacters(emitente.getCNPJ());
		writer.writeEndElement();

		writer.writeStartElement("chNFe");
		writer.writeCharacters(chaveAcesso);
		writer.writeEndElement();

		writer.writeEndDocument();
		writer.flush();
		writer.close();

		return baOut.toString("UTF-8");
	}

	@Override
	public RetDownloadNFe converte(Emitente emitente, Object xml) {

		logger.debug("Adaptando retorno da consulta ao status do servico.");

		// factory для обработки полученного XML
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// sem DTD nem entidades externas
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader parser = null;

		RetDownloadNFe ret = new RetDownloadNFe();
		ret.setEmitente(emitente);
		// The LinkedHashSet keeps the retNFe entries in the order they are added. It is set before
		// parsing, so the collection exists even when parsing fails.
		ret.setRetNFe(new LinkedHashSet<RetNFeDownload>());
		try {
			xml = preencheRetXML((Source) xml, ret);
			// The Source returned by preencheRetXML is turned into an in-memory Document, and the
			// parser then walks that tree instead of the original Source.
			Document doc = XMLUtil.toDocument((Source) xml);
			xml = new DOMSource(doc);
			parser = factory.createXMLStreamReader((Source) xml);

			// Обработка XML
			loop: while (true) {
				int event = parser.next();

				if (event == XMLStreamConstants.END_DOCUMENT) {
					logger.debug("Finalizando conversão");
					parser.close();
					break loop;
				}
				// preencheRet runs only on outer events. Events inside a retNFe never reach it.
				preencheRet(event, parser, ret);

				if (event == XMLStreamConstants.START_ELEMENT && "dhResp".equals(parser.getLocalName())) {
					// The reply's dhResp is stored as the receive time. Its zone offset is applied;
					// a time without offset is read in the JVM default zone.
					ret.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
					logger.debug("Data e hora do recebimento {}", ret.getDhRecbto());
				}

				// Each retNFe adds a new entry before it is filled. The inner loop consumes events
				// up to the matching end tag, so chNFe, cStat and xMotivo inside the block go to
				// this entry, not to ret.
				if (event == XMLStreamConstants.START_ELEMENT && "retNFe".equals(parser.getLocalName())) {
					RetNFeDownload download = new RetNFeDownload();
					ret.getRetNFe().add(download);
					kloop: while (true) {
						event = parser.next();
						// The loop stops at the first retNFe end tag. If the document ends first,
						// next() throws and the catch block logs it.
						if (event == XMLStreamConstants.END_ELEMENT && "retNFe".equals(parser.getLocalName())) {
							break kloop;
						}
						if (event == XMLStreamConstants.START_ELEMENT && "chNFe".equals(parser.getLocalName())) {
							download.setChNFe(parser.getElementText());
							logger.debug("Chave da nota {}", download.getChNFe());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "cStat".equals(parser.getLocalName())) {
							download.setCStat(parser.getElementText());
							logger.debug("cStat {}", download.getCStat());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "xMotivo".equals(parser.getLocalName())) {
							download.setXMotivo(parser.getElementText());
							logger.debug("xMotivo {}", download.getXMotivo());
						}
						if (event == XMLStreamConstants.START_ELEMENT && "procNFe".equals(parser.getLocalName())) {
							event = parser.next();
							download.setProcNFe(XMLUtil.toDocument(new StaxSource(parser)));
							// The procNFe Document is serialized to text as the log argument.
							logger.debug("procNFe {}", XMLUtil.toString(download.getProcNFe()));
						}

					}

				}

			}
		} catch (Exception e) {
			// The failure is only logged. Entries already added to the set stay in the returned
			// result.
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

		logger.debug("Retorno é {}.", ret);
		return ret;
	}

	private static final Logger logger = LoggerFactory.getLogger(DownloadNFeAdaptadorImpl.class);

}
