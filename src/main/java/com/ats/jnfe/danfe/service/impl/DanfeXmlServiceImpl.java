/*
 * Produces the XML behind a DANFE and its downloadable file. montaXmlDanfe returns the stored
 * nfeProc XML when one exists. Otherwise it assembles an nfeProc document from the signed NFe,
 * adding the protNFe whose chNFe matches the note's key from the receipt, except for NF_SAIDA
 * notes. montaXmlDanfeResource wraps that XML as a named UTF-8 resource. City-hall (PREFEITURA)
 * notes instead return their stored ConsultarLoteRpsResposta XML, or null under NEOGRID
 * integration.
 */
package com.ats.jnfe.danfe.service.impl;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.xml.XmlPadraoNFe;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.relatorio.exception.ReportGenerationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DanfeXmlServiceImpl implements DanfeXmlService {

	/**
	 * File names embed the NFe access key, such as nfeProc_ followed by the key and .xml.
	 */
	private static final MessageFormat FORMATO_NOME_XML = new MessageFormat("nfeProc_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_NFSE = new MessageFormat("nfseProc_{0}.xml");

	// ----- DanfeXmlService -----

	@Override
	public Document montaXmlDanfe(final DocumentoFiscal nf) {
		try {
			NotaFiscalEletronica notaFiscalEletronica = nf.getNotaFiscalEletronica();

			// A stored, non-empty processed XML wins and is returned as is, skipping the assembly
			// path below.
			if ((notaFiscalEletronica.getXmlNFe().getNfeProc() != null) && !NullUtil.isEmpty(notaFiscalEletronica.getXmlNFe().getNfeProc().getDocXml())) {
				return XMLUtil.toDocument(notaFiscalEletronica.getXmlNFe().getNfeProc().getDocXml(), false);
			} else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Impede a resolução de entidades externas no XML lido
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setXIncludeAware(false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = dbf.newDocumentBuilder();
				Document doc = docBuilder.newDocument();

				Document nfe = obtemXml(docBuilder, notaFiscalEletronica.getXmlNFe().getNfeAssinada());
				Document recibo = obtemXml(docBuilder, notaFiscalEletronica.getXmlNFe().getRetEnviNFe());
				// Notes of model NF_SAIDA get no protNFe at all, even when a receipt is stored.
				if (nf.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_SAIDA)) {
					recibo = null;
				}
				// If no signed XML is stored, nfe is null and montaNFeProc fails; the catch below
				// wraps that, like every other error here, in ReportGenerationException.
				montaNFeProc(doc, nfe, recibo);

				return doc;
			}
		} catch (Exception e) {
			throw new ReportGenerationException("Erro ao ler o XML do relatório.", e);
		}
	}

	private Document obtemXml(final DocumentBuilder docBuilder, final XmlPadraoNFe xpn) throws UnsupportedEncodingException, SAXException, IOException {
		// Null or empty XML yields null rather than an exception; the text is parsed from its
		// UTF-8 bytes.
		if ((xpn != null) && !NullUtil.isEmpty(xpn.getDocXml())) {
			return docBuilder.parse(new ByteArrayInputStream(xpn.getDocXml().getBytes("UTF-8")));
		} else {
			return null;
		}
	}

	private void montaNFeProc(final Document doc, final Document nfe, final Document retConsReciNFe) throws XPathExpressionException {
		Element nfeProc = doc.createElement("nfeProc");
		nfeProc.setAttribute("versao", "3.10");
		nfeProc.setAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe");

		doc.appendChild(nfeProc);
		// The imported NFe is a deep copy, so later changes to nfeProc do not touch the parsed
		// signed document.
		nfeProc.appendChild(doc.importNode(nfe.getDocumentElement(), true));

		if (retConsReciNFe == null) {
			return;
		}

		// Drops the first three characters of the infNFe Id, so an Id of NFe followed by the
		// access key leaves just the key used to match chNFe.
		String id = ((Element) nfe.getElementsByTagName("infNFe").item(0)).getAttribute("Id").substring(3);

		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		// The trailing .. climbs from the matching chNFe to its parent infProt.
		XPathExpression expr = xpath.compile(MessageFormat.format("//protNFe/infProt/chNFe[text()=\"{0}\"]/..", id));

		NodeList ret = (NodeList) expr.evaluate(retConsReciNFe, XPathConstants.NODESET);

		Element infProt = ((Element) ret.item(0));
		Element protNFe = doc.createElement("protNFe");
		protNFe.setAttribute("versao", "3.10");
		// When no infProt matches the key, protNFe is still appended, but empty.
		if (infProt != null) {
			protNFe.appendChild(doc.importNode(infProt, true));
		}
		nfeProc.appendChild(protNFe);
	}

	@Override
	public Resource montaXmlDanfeResource(final DocumentoFiscal nf) {
		// PREFEITURA notes take the NFS-e path; every other type is treated as an NFe.
		return isNotaServico(nf) ? montaXmlDanfeNfseResource(nf) : montaXmlDanfeNfeResource(nf);
	}

	private Resource montaXmlDanfeNfeResource(final DocumentoFiscal nf) {
		Document doc = montaXmlDanfe(nf);
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML.format(new Object[] {nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	private Resource montaXmlDanfeNfseResource(final DocumentoFiscal nf) {

		// NEOGRID-integrated service notes produce no resource, so callers receive null.
		if (isNeoGrid(nf)) {
			return null;
		}
		// The stored response is parsed and serialized again before wrapping, under a name built
		// from the access key.
		Document doc = XMLUtil.toDocument(nf.getNotaFiscalEletronica().getXmlNFSe().getConsultarLoteRpsResposta().getDocXml());
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML_NFSE.format(new Object[] {nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	private boolean isNeoGrid(final DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID) {
			return true;
		}

		return false;
	}

	private boolean isNotaServico(final DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) {
			return true;
		}

		return false;
	}

}
