package com.ats.stubs.neogrid;

import com.ats.stubs.soap.ServidorSoap;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stands in for NeoGrid's integration web service IntegracaoWS (neogrid module, client
 * neoGridIntegracaoWebservice, setting ats.neogrid.url). Only the operations the program calls:
 * enviarDocumentoFormatoXML and enviarCancelamentoFormatoXML. Each refuses a request without a queue
 * code or whose content is not an XML document, else keeps the content in the queue's list (no answer:
 * the operations are void). Sends nothing on: NeoGrid's answers reach the program through its return
 * folder or its REST service.
 * <p>
 * Usage: java com.ats.stubs.neogrid.NeoGridServer [port] (path /neogrid/IntegracaoWS)
 */
public class NeoGridServer extends ServidorSoap {

	public static final String CAMINHO = "/neogrid/IntegracaoWS";

	private final Map<String, List<String>> filas = new ConcurrentHashMap<String, List<String>>();

	@Override
	protected String responde(String operacao, Element requisicao) {
		if (!"enviarDocumentoFormatoXML".equals(operacao) && !"enviarCancelamentoFormatoXML".equals(operacao)) {
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		String fila = texto(requisicao, "codigoFila");
		if (fila.isEmpty()) {
			throw new IllegalArgumentException("Fila não informada.");
		}
		String conteudo = texto(requisicao, "conteudo");
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(conteudo.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Conteúdo não é um XML: " + e.getMessage());
		}
		filas.computeIfAbsent(fila, f -> new ArrayList<String>()).add(conteudo);
		return "";
	}

	public static void main(String[] args) throws Exception {
		new NeoGridServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8093, CAMINHO);
	}
}
