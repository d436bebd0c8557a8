package com.ats.stubs.disponibiliza;

import com.ats.stubs.soap.ServidorSoap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the NF-e disponibilização web service IDisponibilizaNFe (nfe module, Axis client
 * disponibilizaNFe, setting disponibilizaNFe.endereco), RPC/encoded as its Axis stub calls it.
 * FVerificaAtividade answers true; FSincronizaNFe refuses (false) a note without the branch's CNPJ, its
 * number or key, or an emission without its XML, else keeps the note by key (an emission, or the
 * cancellation of a note it keeps) and answers true.
 * <p>
 * Usage: java com.ats.stubs.disponibiliza.DisponibilizaNFeServer [port] (default 8090, path
 * /webdisponibilizanfeisapi.dll/soap/IDisponibilizaNFe)
 */
public class DisponibilizaNFeServer extends ServidorSoap {

	public static final String CAMINHO = "/webdisponibilizanfeisapi.dll/soap/IDisponibilizaNFe";

	/** the XML of each note made available, by key */
	private final Map<String, String> notas = new ConcurrentHashMap<String, String>();

	@Override
	protected String responde(String operacao, Element requisicao) {
		if ("FVerificaAtividade".equals(operacao)) {
			return "<return>true</return>";
		}
		if (!"FSincronizaNFe".equals(operacao)) {
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		Element login = referencia(filhos(requisicao, "TLoginNFe").get(0));
		Element dados = referencia(filhos(requisicao, "TDadosNFe").get(0));
		String chave = texto(dados, "Chave");
		boolean emissao = "tsEMISSAO".equals(texto(dados, "TipoSincNFe"));
		boolean aceita = !texto(login, "CNPJ").isEmpty() && !texto(dados, "NumNF").isEmpty() && !chave.isEmpty()
			&& (emissao ? !texto(dados, "XML").isEmpty() : notas.containsKey(chave));
		if (aceita) {
			notas.put(chave, emissao ? texto(dados, "XML") : texto(dados, "XML_CANCELAMENTO"));
		}
		return "<return>" + aceita + "</return>";
	}

	/** The element itself, or the multiRef of the envelope that its href names. */
	private static Element referencia(Element elemento) {
		String href = elemento.getAttribute("href");
		if (href.isEmpty()) {
			return elemento;
		}
		Node corpo = elemento.getParentNode().getParentNode();
		List<Element> referencias = filhos((Element) corpo, "multiRef");
		for (Element referencia : referencias) {
			if (href.equals("#" + referencia.getAttribute("id"))) {
				return referencia;
			}
		}
		throw new IllegalArgumentException("Referência não encontrada: " + href);
	}

	public static void main(String[] args) throws Exception {
		new DisponibilizaNFeServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8090, CAMINHO);
	}
}
