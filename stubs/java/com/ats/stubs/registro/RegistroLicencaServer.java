package com.ats.stubs.registro;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the licence server (the SOAP port IRegistro that senha/webservice calls through
 * Axis, RPC/encoded). It refuses every licence: FRegistrar answers the CPF/CNPJ it was asked with
 * the code trNAOENCONTRADO and no token, FConfirmar answers false, FComunica answers true (the
 * server is reachable). The client reaches it through the system property senha.registro.url.
 * <p>
 * Usage: java com.ats.stubs.registro.RegistroLicencaServer [port]
 */
public final class RegistroLicencaServer {

	public static final int PORTA_PADRAO = 8099;
	public static final String CAMINHO = "/webRegistro.exe/soap/IRegistro";

	private static final String NS_TIPOS = "http://tempuri.org/";
	private static final String NS_SERVICO = "urn:uRegistroIntf-IRegistro";

	private final HttpServer servidor;

	private RegistroLicencaServer(HttpServer servidor) {
		this.servidor = servidor;
	}

	/**
	 * Starts listening on 127.0.0.1:porta (0 picks a free port).
	 */
	public static RegistroLicencaServer inicia(int porta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext(CAMINHO, new HttpHandler() {
			@Override
			public void handle(HttpExchange troca) throws IOException {
				responde(troca);
			}
		});
		servidor.start();
		return new RegistroLicencaServer(servidor);
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	public String getEndereco() {
		return "http://127.0.0.1:" + getPorta() + CAMINHO;
	}

	public void para() {
		servidor.stop(0);
	}

	private static void responde(HttpExchange troca) throws IOException {
		String resposta;
		int status = 200;
		try {
			Element operacao = operacao(le(troca.getRequestBody()));
			String nome = operacao.getLocalName();
			if ("FRegistrar".equals(nome)) {
				resposta = envelope(nome, "<return xsi:type=\"tns:TClassInformacoesEmpresa\">"
					+ "<CPFCNPJ xsi:type=\"xsd:string\">" + escapa(texto(operacao, "CPFCNPJ")) + "</CPFCNPJ>"
					+ "<RetornoWS xsi:type=\"tns:TpRetornoWS\">trNAOENCONTRADO</RetornoWS>"
					+ "<Senha xsi:nil=\"true\"/>"
					+ "</return>");
			} else if ("FConfirmar".equals(nome)) {
				resposta = envelope(nome, "<return xsi:type=\"xsd:boolean\">false</return>");
			} else if ("FComunica".equals(nome)) {
				resposta = envelope(nome, "<return xsi:type=\"xsd:boolean\">true</return>");
			} else {
				status = 500;
				resposta = falha("Operação desconhecida: " + nome);
			}
		} catch (Exception e) {
			status = 500;
			resposta = falha(String.valueOf(e.getMessage()));
		}
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length);
		OutputStream out = troca.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] le(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bout.write(buffer, 0, n);
		}
		return bout.toByteArray();
	}

	/** The first element inside soap:Body. */
	private static Element operacao(byte[] pedido) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		Document doc = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(pedido));
		NodeList corpos = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
		if (corpos.getLength() == 0) {
			throw new IllegalArgumentException("Pedido sem soap:Body");
		}
		for (Node n = corpos.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("soap:Body vazio");
	}

	/** Text of the first element with this local name under the operation (multiRefs included). */
	private static String texto(Element operacao, String nome) {
		NodeList nos = operacao.getOwnerDocument().getElementsByTagNameNS("*", nome);
		if (nos.getLength() == 0) {
			nos = operacao.getOwnerDocument().getElementsByTagName(nome);
		}
		return nos.getLength() == 0 ? "" : nos.item(0).getTextContent();
	}

	private static String envelope(String operacao, String retorno) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:tns=\"" + NS_TIPOS + "\">"
			+ "<soapenv:Body soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
			+ "<ns1:" + operacao + "Response xmlns:ns1=\"" + NS_SERVICO + "\">" + retorno + "</ns1:" + operacao + "Response>"
			+ "</soapenv:Body></soapenv:Envelope>";
	}

	private static String falha(String mensagem) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
			+ "<faultcode>soapenv:Server</faultcode><faultstring>" + escapa(mensagem) + "</faultstring>"
			+ "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";
	}

	private static String escapa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
		RegistroLicencaServer servidor = inicia(porta);
		System.out.println("Licence server stand-in (refuses every licence) at " + servidor.getEndereco());
	}
}
