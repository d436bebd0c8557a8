package com.ats.stubs.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the stand-ins for outside SOAP servers (document/literal wrapped, as CXF's JAX-WS clients
 * call them): an HTTP server on 127.0.0.1 that hands the body's operation element to the stand-in
 * and wraps the answer in a SOAP envelope; a fault when the stand-in refuses the request.
 */
public abstract class ServidorSoap {

	private HttpServer servidor;

	/** The answer to one operation: the content of {operacao}Response (XML), from the request. */
	protected abstract String responde(String operacao, Element requisicao);

	/** Starts listening on 127.0.0.1:porta (0 picks a free port), path caminho. */
	public ServidorSoap inicia(int porta, String caminho) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext(caminho, new HttpHandler() {
			@Override
			public void handle(HttpExchange troca) throws IOException {
				atende(troca);
			}
		});
		servidor.start();
		return this;
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	public void para() {
		servidor.stop(0);
	}

	private void atende(HttpExchange troca) throws IOException {
		String resposta;
		int status = 200;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Document documento = fabrica.newDocumentBuilder().parse(troca.getRequestBody());
			Element corpo = filhos(documento.getDocumentElement(), "Body").get(0);
			Element operacao = filhos(corpo, null).get(0);
			String conteudo = responde(operacao.getLocalName(), operacao);
			resposta = "<ns2:" + operacao.getLocalName() + "Response xmlns:ns2=\"" + operacao.getNamespaceURI() + "\">"
				+ conteudo + "</ns2:" + operacao.getLocalName() + "Response>";
		} catch (Exception e) {
			status = 500;
			resposta = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escapa(String.valueOf(e.getMessage()))
				+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + resposta
			+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		troca.sendResponseHeaders(status, bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
	}

	/** The child elements of pai with that local name (all when nome is null). */
	public static List<Element> filhos(Element pai, String nome) {
		List<Element> lista = new ArrayList<Element>();
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element && (nome == null || nome.equals(no.getLocalName()))) {
				lista.add((Element) no);
			}
		}
		return lista;
	}

	/** The text of the first child element with that local name, or "" when absent. */
	public static String texto(Element pai, String nome) {
		List<Element> lista = filhos(pai, nome);
		return lista.isEmpty() ? "" : lista.get(0).getTextContent().trim();
	}

	public static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
