package com.ats.stubs.ura;

import com.ats.stubs.soap.ServidorSoap;

import org.w3c.dom.Element;

/**
 * Stands in for the URA's customer service IDadosCliente (ura module, Axis client uraWebServiceBean,
 * RPC/encoded, system property ura.dadosCliente.url). Only the operation the program calls,
 * buscaDadosCliente: refuses a customer code that is not a number; this server keeps no customers, so
 * every customer comes back absent (nil), which the program reads as "the URA returned nothing".
 * <p>
 * Usage: java com.ats.stubs.ura.UraServer [port] (path /cgi-bin/WSURA.exe/soap/IDadosCliente)
 */
public class UraServer extends ServidorSoap {

	public static final String CAMINHO = "/cgi-bin/WSURA.exe/soap/IDadosCliente";

	@Override
	protected String responde(String operacao, Element requisicao) {
		if (!"buscaDadosCliente".equals(operacao)) {
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		if (!texto(requisicao, "codCliente").matches("\\d+")) {
			throw new IllegalArgumentException("Código de cliente inválido: " + texto(requisicao, "codCliente"));
		}
		return "<return xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nil=\"true\"/>";
	}

	public static void main(String[] args) throws Exception {
		new UraServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8094, CAMINHO);
	}
}
