package br.com.jnfe.base.adapter;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the request adapter of the outside NF-e library (jnfe), which no registry serves.
 * Puts the message in &lt;nfeDadosMsg xmlns="http://www.portalfiscal.inf.br/nfe/wsdl/{serviço}"&gt;,
 * the SOAP body of the SEFAZ web services.
 */
public class NFeDadosMsgRequestAdapter implements RequestAdapter {

	public static final String WSDL_NAMESPACE = "http://www.portalfiscal.inf.br/nfe/wsdl/";

	public Source newRequest(String servicoRemoto, String qualificador, String content, Object tipoEvento) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			String servico = qualificador != null && qualificador.trim().length() > 0 ? qualificador : servicoRemoto;
			Element dados = doc.createElementNS(WSDL_NAMESPACE + servico, "nfeDadosMsg");
			dados.setAttribute("xmlns", WSDL_NAMESPACE + servico);
			doc.appendChild(dados);
			Document conteudo = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
			dados.appendChild(doc.importNode(conteudo.getDocumentElement(), true));
			return new DOMSource(doc);
		} catch (Exception e) {
			throw new IllegalArgumentException("Impossível montar a requisição de " + servicoRemoto, e);
		}
	}
}
