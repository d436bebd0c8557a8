package com.ats.stubs.arquivocartao;

import com.ats.stubs.soap.ServidorSoap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stands in for the card-file reading service ArquivoCartaoWebservice (module arquivocartao, CXF
 * JAX-WS client, setting ats.arquivocartao.url). Reads a plain file, not an operator's layout: one
 * movement a line, fields separated by ";": operadora (REDECARD, CIELO, GETNET, STONE);tipoMovimento
 * (PAGAMENTO, CONFIRMACAO, ANTECIPACAO);numeroContrato;numeroAutorizacao;numeroDocumento;numeroRO;
 * codigoBandeira;codigoProdutoOperadora;valorBruto;valorLiquido;dataMovimento (yyyy-MM-dd);
 * numeroParcela;quantidadeParcelas;taxaComissao;banco;agencia;contaBancaria. leituraArquivoV4 answers
 * the lines read, refusing a contract absent from cnpjsContratos ("cnpj;contrato" lines) unless told
 * to ignore it; listaOperadoras the four operators with the brands and products met in the files
 * read; baixaArquivoConciliacao the lines read of that operator and date (a token is required).
 * <p>
 * Usage: java com.ats.stubs.arquivocartao.ArquivoCartaoServer [port]
 */
public class ArquivoCartaoServer extends ServidorSoap {

	public static final String CAMINHO = "/arquivocartao/ArquivoCartaoWebservice";

	private static final String[] OPERADORAS = { "REDECARD", "CIELO", "GETNET", "STONE" };

	private static final String[] CAMPOS = { "operadora", "tipoMovimento", "numeroContrato", "numeroAutorizacao", "numeroDocumento",
		"numeroRO", "codigoBandeira", "codigoProdutoOperadora", "valorBruto", "valorLiquido", "dataMovimento", "numeroParcela",
		"quantidadeParcelas", "taxaComissao", "banco", "agencia", "contaBancaria" };

	/** Lines read, and the brands (B) and products (P) met, by operator. */
	private final List<String[]> lidas = new ArrayList<String[]>();
	private final Map<String, String> tabelas = new LinkedHashMap<String, String>();

	@Override
	protected synchronized String responde(String operacao, Element requisicao) {
		if ("leituraArquivoV4".equals(operacao)) {
			List<String> contratos = new ArrayList<String>();
			for (String linha : texto(requisicao, "cnpjsContratos").split("\n")) {
				contratos.add(linha.substring(linha.indexOf(';') + 1).trim());
			}
			boolean ignora = Boolean.parseBoolean(texto(requisicao, "ignoraContratosInexistentes"));
			StringBuilder resposta = new StringBuilder();
			int numero = 0;
			for (String linha : texto(requisicao, "dados").split("\r?\n")) {
				numero++;
				if (linha.trim().isEmpty()) {
					continue;
				}
				String[] campos = linha.split(";", -1);
				if (campos.length != CAMPOS.length || indice(OPERADORAS, campos[0]) < 0
					|| !campos[1].matches("PAGAMENTO|CONFIRMACAO|ANTECIPACAO") || !campos[10].matches("\\d{4}-\\d{2}-\\d{2}")) {
					throw new IllegalArgumentException("Linha " + numero + " do arquivo em formato inválido.");
				}
				if (!contratos.contains(campos[2])) {
					if (ignora) {
						continue;
					}
					throw new IllegalArgumentException("Contrato " + campos[2] + " não cadastrado.");
				}
				lidas.add(campos);
				tabelas.put(campos[0] + ";BANDEIRA;" + campos[6], campos[6]);
				tabelas.put(campos[0] + ";PRODUTO;" + campos[7], campos[7]);
				resposta.append(retorno(campos));
			}
			return resposta.toString();
		}
		if ("listaOperadoras".equals(operacao)) {
			StringBuilder resposta = new StringBuilder();
			for (int i = 0; i < OPERADORAS.length; i++) {
				resposta.append("<return><numero>").append(i + 1).append("</numero><operadora>").append(OPERADORAS[i])
					.append("</operadora><descricao>").append(OPERADORAS[i]).append("</descricao>");
				resposta.append("<tamanhoAutorizacao>6</tamanhoAutorizacao><tamanhoDocumento>12</tamanhoDocumento>");
				for (Map.Entry<String, String> tabela : tabelas.entrySet()) {
					String[] chave = tabela.getKey().split(";", -1);
					if (chave[0].equals(OPERADORAS[i]) && !chave[2].isEmpty()) {
						resposta.append("<tabelas><codigo>").append(escapa(chave[2])).append("</codigo><descricao>").append(chave[1])
							.append(' ').append(escapa(chave[2])).append("</descricao><tipo>").append(chave[1]).append("</tipo></tabelas>");
					}
				}
				resposta.append("</return>");
			}
			return resposta.toString();
		}
		if ("baixaArquivoConciliacao".equals(operacao)) {
			if (texto(requisicao, "tokenAutorizacao").isEmpty()) {
				throw new IllegalArgumentException("Código de autorização não informado.");
			}
			String data = texto(requisicao, "dataReferencia");
			StringBuilder arquivo = new StringBuilder();
			for (String[] campos : lidas) {
				if (campos[0].equals(texto(requisicao, "operadora")) && data.startsWith(campos[10])) {
					arquivo.append(String.join(";", campos)).append('\n');
				}
			}
			return "<return>" + escapa(arquivo.toString()) + "</return>";
		}
		throw new IllegalArgumentException("Operação desconhecida: " + operacao);
	}

	private static String retorno(String[] campos) {
		StringBuilder retorno = new StringBuilder("<return>");
		for (int i = 0; i < CAMPOS.length; i++) {
			if (!campos[i].isEmpty()) {
				String valor = i == 10 ? campos[i] + "T00:00:00" : campos[i];
				retorno.append('<').append(CAMPOS[i]).append('>').append(escapa(valor)).append("</").append(CAMPOS[i]).append('>');
			}
		}
		return retorno.append("</return>").toString();
	}

	private static int indice(String[] valores, String valor) {
		for (int i = 0; i < valores.length; i++) {
			if (valores[i].equals(valor)) {
				return i;
			}
		}
		return -1;
	}

	public static void main(String[] args) throws Exception {
		new ArquivoCartaoServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8093, CAMINHO);
	}
}
