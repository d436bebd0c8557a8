/*
 * Builds the inutNFe request that voids a range of invoice numbers in a series, and parses the
 * reply to that request into a RetInutNFe. newInutNFe validates the justification, creates a
 * namespaced DOM document from the injected DocumentBuilderFactory and appends the infInut fields;
 * formataSerieChave pads the series only for the Id attribute. converte streams the reply with
 * StAX, lets the inherited preencheRet see every event, then copies the fields it knows by local
 * name. setDocumentBuilder must be called before newInutNFe, which reads the factory without a
 * null check.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.service.adapter.AbstractRetAdaptador;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;

import java.text.DecimalFormat;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Monta o documento inutNFe e converte o retorno da inutilização do schema do pl006.
 *
 */
public class InutNFeAdaptadorImpl extends AbstractRetAdaptador implements InutNFeAdaptador<Document> {
	@Override
	public Document newInutNFe(final NFeSerie serie, final TpAmb tpAmb, final int ano, final int nNFIni, final int nNFFin,
			final String xJust) throws ParserConfigurationException {
		// Both checks run before any XML is built, so an invalid justification never yields a
		// partial document.
		if (xJust == null) {
			throw new IllegalArgumentException("Justificativa não pode ser nula");
		}
		// Bounds are inclusive: 15 and 255 characters pass, 14 or 256 throw
		// IllegalArgumentException with the current length in the message.
		if (xJust.length() < 15 || xJust.length() > 255) {
			throw new IllegalArgumentException(
					"Justificativa deve possuir entre 15 e 255 caracteres, tamanho atual: " + xJust.length());
		}

		final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		final DOMImplementation di = documentBuilder.getDOMImplementation();
		// Only the root is created in the NAMESPACE namespace; the children below come from
		// createElement and carry no namespace of their own.
		final Document doc = di.createDocument(NAMESPACE, "inutNFe", null);
		logger.debug("Documento para retorno de inutilização é {}", doc);

		Element cancNFeElement = doc.getDocumentElement();
		cancNFeElement.setAttribute("versao", VERSAO);

		// The Id concatenates "ID", cUF, the two-digit year, CNPJ, model, the three-digit series
		// and both numbers padded to nine digits; e.g. ano 5, series "1", nNFIni 10 and nNFFin 20
		// contribute "05", "001", "000000010" and "000000020". DecimalFormat only pads, so a year
		// above 99 keeps all its digits.
		final String infInutId = new StringBuilder("ID").append(serie.getCUF())
				.append(new DecimalFormat("00").format(ano)).append(serie.getCNPJ()).append(serie.getSerieModelo())
				.append(formataSerieChave(serie.getSerieAsString()))
				.append(new DecimalFormat("000000000").format(nNFIni))
				.append(new DecimalFormat("000000000").format(nNFFin)).toString();
		final Element infInutElement = doc.createElement("infInut");
		infInutElement.setAttribute("Id", infInutId);
		cancNFeElement.appendChild(infInutElement);

		// Children are appended in this order, which is the order they take in the output.
		final Element tpAmbElement = doc.createElement("tpAmb");
		tpAmbElement.setTextContent(String.valueOf(tpAmb.getValue()));
		infInutElement.appendChild(tpAmbElement);

		final Element xServElement = doc.createElement("xServ");
		xServElement.setTextContent("INUTILIZAR");
		infInutElement.appendChild(xServElement);

		final Element cUFElement = doc.createElement("cUF");
		cUFElement.setTextContent(serie.getCUF());
		infInutElement.appendChild(cUFElement);

		final Element anoElement = doc.createElement("ano");
		// Same two-digit format as in the Id, so the element and the key agree.
		anoElement.setTextContent(new DecimalFormat("00").format(ano));
		infInutElement.appendChild(anoElement);

		final Element cNPJElement = doc.createElement("CNPJ");
		cNPJElement.setTextContent(serie.getCNPJ());
		infInutElement.appendChild(cNPJElement);

		final Element modElement = doc.createElement("mod");
		modElement.setTextContent(serie.getSerieModelo());
		infInutElement.appendChild(modElement);

		final Element serieElement = doc.createElement("serie");
		// The series number is written unpadded here, unlike the three-digit form in the Id.
		serieElement.setTextContent(String.valueOf(serie.getSerieNumero()));
		infInutElement.appendChild(serieElement);

		final Element nNFIniElement = doc.createElement("nNFIni");
		// The range bounds are written unpadded here, e.g. 10, while the Id holds them
		// zero-filled.
		nNFIniElement.setTextContent(String.valueOf(nNFIni));
		infInutElement.appendChild(nNFIniElement);

		final Element nNFFinElement = doc.createElement("nNFFin");
		nNFFinElement.setTextContent(String.valueOf(nNFFin));
		infInutElement.appendChild(nNFFinElement);

		final Element xJustElement = doc.createElement("xJust");
		xJustElement.setTextContent(xJust);
		infInutElement.appendChild(xJustElement);

		return doc;
	}

	/**
	 * Esta chave tem que ter 3 dígitos, funciona da seguinte forma: Texto: 1 Busca a
	 * quantidade de caracteres 1, ou seja 1 Se a quantidade for menor que três, tem
	 * que completar com zeros até alcançar a quantidade de caracteres Fica assim:
	 * "01", pois uma série começa no "1" No final, retorna "001".
	 *
	 */
	private String formataSerieChave(final String texto) {
		// Left-pads with zeros up to three characters: "12" becomes "012"; text of three or more
		// characters is returned unchanged, an empty string stays empty because the loop is
		// skipped, and a null argument fails on isEmpty.
		String retorno = texto;

		if (!texto.isEmpty()) {
			while (retorno.length() < 3) {
				retorno = "0" + retorno;
			}

			return retorno;
		} else {
			return retorno;
		}
	}

	@Override
	public RetInutNFe converte(final Emitente emitente, final Object source) {
		logger.debug("Adaptando retorno da inutilização da NFe.");

		final XMLInputFactory factory = XMLInputFactory.newInstance();
		// Impede a resolução de DTDs e entidades externas no retorno
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader parser = null;

		// The emitter is set before parsing so it is present even when parsing fails.
		final RetInutNFe retInutNFe = new RetInutNFe();
		retInutNFe.setEmitente(emitente);

		try {
			Source xml = (Source) source;
			// The stream reader reads the Source returned by preencheRetXML, not the argument
			// itself.
			xml = preencheRetXML(xml, retInutNFe);
			parser = factory.createXMLStreamReader(xml);

			while (true) {
				// The loop stops only at END_DOCUMENT; each matching START_ELEMENT below calls
				// getElementText, which advances the reader to that element's end tag.
				int event = parser.next();
				if (event == XMLStreamConstants.END_DOCUMENT) {
					break;
				}

				// The inherited handler sees every event before the local-name checks below.
				preencheRet(event, parser, retInutNFe);

				if (event == XMLStreamConstants.START_ELEMENT && "ano".equals(parser.getLocalName())) {
					retInutNFe.setAno(parser.getElementText());
					logger.debug("Ano: {}", retInutNFe.getAno());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "CNPJ".equals(parser.getLocalName())) {
					retInutNFe.setCNPJ(parser.getElementText());
					logger.debug("CNPJ: {}", retInutNFe.getCNPJ());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "mod".equals(parser.getLocalName())) {
					retInutNFe.setMod(parser.getElementText());
					logger.debug("Modelo: {}", retInutNFe.getMod());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "serie".equals(parser.getLocalName())) {
					retInutNFe.setSerie(parser.getElementText());
					logger.debug("Série {}", retInutNFe.getSerie());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "nNFIni".equals(parser.getLocalName())) {
					// Non-numeric nNFIni or nNFFin text raises NumberFormatException, which leaves
					// the loop through the catch below with the fields read so far kept.
					retInutNFe.setNNFIni(Integer.parseInt(parser.getElementText()));
					logger.debug("Número inicial {}", retInutNFe.getNNFIni());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "nNFFin".equals(parser.getLocalName())) {
					retInutNFe.setNNFFin(Integer.parseInt(parser.getElementText()));
					logger.debug("Número final {}", retInutNFe.getNNFFin());
				}
				// An offset after the seconds is honoured; without one the time is read in the JVM
				// default zone.
				if (event == XMLStreamConstants.START_ELEMENT && "dhRecbto".equals(parser.getLocalName())) {
					retInutNFe.setDhRecbto(DateUtil.isoParaDataHora(parser.getElementText()));
					logger.debug("Data e hora do recebimento {}", retInutNFe.getDhRecbto());
				}
				if (event == XMLStreamConstants.START_ELEMENT && "nProt".equals(parser.getLocalName())) {
					retInutNFe.setNProt(parser.getElementText());
					logger.debug("Número do protocolo de cancelamento {}", retInutNFe.getNProt());
				}
			}

			logger.debug("Finalizando conversão");
			parser.close();
		} catch (final Exception e) {
			// Any failure, including a source that is not a javax.xml.transform.Source, is logged
			// and the partly filled RetInutNFe is still returned rather than thrown.
			logger.error("Impossível adaptar retorno", e);
		} finally {
			try {
				// Null when the failure came before the reader was created.
				if (parser != null) {
					parser.close();
				}
			} catch (XMLStreamException e) {
				logger.error("Problema ao adaptar retorno", e);
			}
		}

		logger.debug("Retorno é {}.", retInutNFe);

		return retInutNFe;
	}

	@Override
	@Resource(name = "documentBuilderFactory")
	public void setDocumentBuilder(final DocumentBuilderFactory documentBuilderFactory) {
		this.documentBuilderFactory = documentBuilderFactory;
	}

	private DocumentBuilderFactory documentBuilderFactory;
	public static final String VERSAO = "3.10";
	public static final String NAMESPACE = "http://www.portalfiscal.inf.br/nfe";
	private static final Logger logger = LoggerFactory.getLogger(InutNFeAdaptadorImpl.class);
}
