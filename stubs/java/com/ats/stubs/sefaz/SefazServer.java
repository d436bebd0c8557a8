/*
 * Answers NF-e requests with fixed success codes drawn from in-memory state, whereas SEFAZ checks
 * schema, signature and business rules and rejects with its own cStat codes; receipts and
 * authorized keys are lost when the process stops.
 */
package com.ats.stubs.sefaz;

import com.ats.stubs.soap.ServidorSoap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the SEFAZ NF-e web services (jnfe module: the addresses of servicosSefaz.json, pointed at
 * this machine by the setting ats.sefaz.url). Answers any path, in the SOAP version of the request, the
 * message inside nfeDadosMsg, from what it holds: enviNFe (refused without a signed infNFe) gets a receipt
 * and keeps the lote; consReciNFe gets the protocol of each NF-e of the lote of that receipt (cStat 100),
 * or 106 for an unknown receipt; envEvento gets one event protocol (cStat 135) per event; inutNFe
 * (refused unsigned) gets the homologated range (cStat 102); consSitNFe the situation of a key it
 * authorized (100) or 217; consStatServ 107.
 * <p>
 * Usage: java com.ats.stubs.sefaz.SefazServer [port] (default 8089)
 */
public class SefazServer {

	private static final String NFE = "http://www.portalfiscal.inf.br/nfe";

	private HttpServer servidor;
	private final AtomicLong sequencia = new AtomicLong(System.currentTimeMillis() % 1000000000L);
	/** the NF-e keys of each lote received, by receipt number */
	private final Map<String, List<Element>> lotes = new ConcurrentHashMap<String, List<Element>>();
	/** the protocol of each authorized key */
	private final Map<String, String> autorizadas = new ConcurrentHashMap<String, String>();

	public SefazServer inicia(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		// Every path reaches the same handler, and the message's root element picks the service,
		// whereas SEFAZ publishes one address per service.
		servidor.createContext("/", troca -> atende(troca));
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
		String envelope = "http://www.w3.org/2003/05/soap-envelope";
		String corpo;
		int status = 200;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Document documento = fabrica.newDocumentBuilder().parse(troca.getRequestBody());
			envelope = documento.getDocumentElement().getNamespaceURI();
			Element dados = ServidorSoap.filhos(ServidorSoap.filhos(documento.getDocumentElement(), "Body").get(0), null).get(0);
			Element mensagem = ServidorSoap.filhos(dados, null).get(0);
			corpo = "<nfeResultMsg xmlns=\"" + dados.getNamespaceURI() + "\">" + responde(mensagem) + "</nfeResultMsg>";
		} catch (Exception e) {
			status = 500;
			corpo = "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt\">"
				+ ServidorSoap.escapa(String.valueOf(e.getMessage())) + "</soap:Text></soap:Reason></soap:Fault>";
		}
		byte[] bytes = ("<soap:Envelope xmlns:soap=\"" + envelope + "\"><soap:Body>" + corpo + "</soap:Body></soap:Envelope>")
			.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", envelope.contains("2003") ? "application/soap+xml; charset=utf-8"
			: "text/xml; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
	}

	private String responde(Element mensagem) {
		String tpAmb = texto(mensagem, "tpAmb");
		String comum = "<tpAmb>" + (tpAmb.isEmpty() ? "2" : tpAmb) + "</tpAmb><verAplic>SEFAZ-STUB</verAplic>";
		String agora = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
		switch (mensagem.getLocalName()) {
		case "enviNFe": {
			List<Element> notas = elementos(mensagem, "infNFe");
			// This only counts Signature elements against infNFe elements, while SEFAZ also
			// verifies each signature and the NF-e content.
			if (notas.isEmpty() || elementos(mensagem, "Signature").size() < notas.size()) {
				throw new IllegalArgumentException("Lote sem NF-e assinada.");
			}
			String recibo = String.format("%015d", sequencia.incrementAndGet());
			lotes.put(recibo, notas);
			return "<retEnviNFe xmlns=\"" + NFE + "\" versao=\"3.10\">" + comum
				+ "<cStat>103</cStat><xMotivo>Lote recebido com sucesso</xMotivo><cUF>" + texto(notas.get(0), "cUF")
				+ "</cUF><dhRecbto>" + agora + "</dhRecbto><infRec><nRec>" + recibo + "</nRec><tMed>1</tMed></infRec></retEnviNFe>";
		}
		case "consReciNFe": {
			String recibo = texto(mensagem, "nRec");
			List<Element> notas = lotes.get(recibo);
			if (notas == null) {
				return "<retConsReciNFe xmlns=\"" + NFE + "\" versao=\"3.10\">" + comum + "<nRec>" + recibo
					+ "</nRec><cStat>106</cStat><xMotivo>Lote não localizado</xMotivo></retConsReciNFe>";
			}
			StringBuilder protocolos = new StringBuilder();
			for (Element infNFe : notas) {
				String chave = infNFe.getAttribute("Id").replace("NFe", "");
				// A new protocol number is drawn on every query of the same receipt, while SEFAZ
				// returns the protocol it already gave.
				String protocolo = String.format("%015d", sequencia.incrementAndGet());
				autorizadas.put(chave, protocolo);
				protocolos.append("<protNFe versao=\"3.10\"><infProt>").append(comum).append("<chNFe>").append(chave)
					.append("</chNFe><dhRecbto>").append(agora).append("</dhRecbto><nProt>").append(protocolo)
					.append("</nProt><digVal>").append(texto(infNFe.getParentNode(), "DigestValue"))
					.append("</digVal><cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe>");
			}
			return "<retConsReciNFe xmlns=\"" + NFE + "\" versao=\"3.10\">" + comum + "<nRec>" + recibo
				+ "</nRec><cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + texto(notas.get(0), "cUF") + "</cUF>"
				+ protocolos + "</retConsReciNFe>";
		}
		case "envEvento": {
			StringBuilder eventos = new StringBuilder();
			// Each event gets 135 without checking that its key was authorized here, whereas SEFAZ
			// rejects events for an NF-e it does not hold.
			for (Element evento : elementos(mensagem, "infEvento")) {
				eventos.append("<retEvento versao=\"1.00\"><infEvento>").append(comum).append("<cOrgao>")
					.append(texto(evento, "cOrgao")).append("</cOrgao><cStat>135</cStat><xMotivo>Evento registrado e vinculado a NF-e</xMotivo><chNFe>")
					.append(texto(evento, "chNFe")).append("</chNFe><tpEvento>").append(texto(evento, "tpEvento"))
					.append("</tpEvento><xEvento>").append(texto(evento, "descEvento")).append("</xEvento><nSeqEvento>")
					.append(texto(evento, "nSeqEvento")).append("</nSeqEvento><dhRegEvento>").append(agora)
					.append("</dhRegEvento><nProt>").append(String.format("%015d", sequencia.incrementAndGet()))
					.append("</nProt></infEvento></retEvento>");
			}
			return "<retEnvEvento xmlns=\"" + NFE + "\" versao=\"1.00\"><idLote>" + texto(mensagem, "idLote") + "</idLote>" + comum
				+ "<cOrgao>" + texto(mensagem, "cOrgao") + "</cOrgao><cStat>128</cStat><xMotivo>Lote de evento processado</xMotivo>"
				+ eventos + "</retEnvEvento>";
		}
		case "inutNFe": {
			if (elementos(mensagem, "Signature").isEmpty()) {
				throw new IllegalArgumentException("Pedido de inutilização sem assinatura.");
			}
			Element inf = elementos(mensagem, "infInut").get(0);
			return "<retInutNFe xmlns=\"" + NFE + "\" versao=\"3.10\"><infInut>" + comum
				+ "<cStat>102</cStat><xMotivo>Inutilização de número homologado</xMotivo><cUF>" + texto(inf, "cUF") + "</cUF><ano>"
				+ texto(inf, "ano") + "</ano><CNPJ>" + texto(inf, "CNPJ") + "</CNPJ><mod>" + texto(inf, "mod") + "</mod><serie>"
				+ texto(inf, "serie") + "</serie><nNFIni>" + texto(inf, "nNFIni") + "</nNFIni><nNFFin>" + texto(inf, "nNFFin")
				+ "</nNFFin><dhRecbto>" + agora + "</dhRecbto><nProt>" + String.format("%015d", sequencia.incrementAndGet())
				+ "</nProt></infInut></retInutNFe>";
		}
		case "consSitNFe": {
			String chave = texto(mensagem, "chNFe");
			String protocolo = autorizadas.get(chave);
			return "<retConsSitNFe xmlns=\"" + NFE + "\" versao=\"3.10\">" + comum + (protocolo == null
				? "<cStat>217</cStat><xMotivo>NF-e não consta na base de dados da SEFAZ</xMotivo><cUF>" + chave.substring(0, Math.min(2, chave.length())) + "</cUF><chNFe>" + chave + "</chNFe>"
				: "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo><cUF>" + chave.substring(0, 2) + "</cUF><chNFe>" + chave
					+ "</chNFe><protNFe versao=\"3.10\"><infProt>" + comum + "<chNFe>" + chave + "</chNFe><dhRecbto>" + agora
					+ "</dhRecbto><nProt>" + protocolo + "</nProt><cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe>")
				+ "</retConsSitNFe>";
		}
		// This always answers 107, while SEFAZ answers 108 or 109 when the service is stopped.
		case "consStatServ":
			return "<retConsStatServ xmlns=\"" + NFE + "\" versao=\"3.10\">" + comum
				+ "<cStat>107</cStat><xMotivo>Serviço em Operação</xMotivo><cUF>" + texto(mensagem, "cUF") + "</cUF><dhRecbto>"
				+ agora + "</dhRecbto><tMed>1</tMed></retConsStatServ>";
		default:
			throw new IllegalArgumentException("Mensagem desconhecida: " + mensagem.getLocalName());
		}
	}

	/** The elements with that local name anywhere under pai. */
	private static List<Element> elementos(Node pai, String nome) {
		List<Element> lista = new java.util.ArrayList<Element>();
		NodeList nos = ((pai instanceof Document) ? ((Document) pai).getDocumentElement() : (Element) pai).getElementsByTagNameNS("*", nome);
		for (int i = 0; i < nos.getLength(); i++) {
			lista.add((Element) nos.item(i));
		}
		return lista;
	}

	/** The text of the first element with that local name anywhere under pai, or "". */
	private static String texto(Node pai, String nome) {
		List<Element> lista = elementos(pai, nome);
		return lista.isEmpty() ? "" : lista.get(0).getTextContent().trim();
	}

	public static void main(String[] args) throws Exception {
		new SefazServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}
}
