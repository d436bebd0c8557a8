package com.ats.stubs.cobranca;

import com.ats.stubs.soap.ServidorSoap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the cobrança eletrônica web service (module cobrancaeletronica, Axis client
 * ICobrancaEletronicaWebServicebindingStub, RPC/encoded, setting ats.cobrancaeletronica.url; path
 * /soap/ICobrancaEletronicaWebService under it). Keeps the configuration files that
 * gravarArquivoCobreBem receives, one per branch CNPJ and modality id, in memory; a file is
 * "chave=valor" lines. The buscaMascara* operations answer the file's line of the same name
 * (MascaraCodigoAgencia, MascaraContaCorrente, MascaraCodigoCedente, MascaraNossoNumero,
 * MascaraOutroDadoConfiguracao1/2), buscaLayoutsArquivoRemessa its LayoutsArquivoRemessa line split
 * at commas. gerarBoletoV2 writes an HTML page of the title with the nosso número of the request;
 * gerarRemessaV3 a text file of a header, one line per title and a trailer. Registers nothing at a
 * bank.
 * <p>
 * Usage: java com.ats.stubs.cobranca.CobrancaEletronicaServer [port]
 */
public class CobrancaEletronicaServer extends ServidorSoap {

	public static final String CAMINHO = "/cobrancaeletronica/soap/ICobrancaEletronicaWebService";

	private static final String XSI = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
		+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:t=\"http://tempuri.org/\"";

	private final Map<String, String> arquivos = new ConcurrentHashMap<String, String>();

	@Override
	protected String responde(String operacao, Element requisicao) {
		String chave = parametro(requisicao, "valor1") + "/" + parametro(requisicao, "valor2");
		if ("gravarArquivoCobreBem".equals(operacao)) {
			arquivos.put(chave, parametro(requisicao, "valor3"));
			return confirma(true, "");
		}
		if ("removerArquivoCobreBem".equals(operacao)) {
			return arquivos.remove(chave) != null ? confirma(true, "") : confirma(false, "O arquivo não existe.");
		}
		if ("existeArquivoCobreBem".equals(operacao)) {
			return "<return xsi:type=\"xsd:boolean\"" + XSI + ">" + arquivos.containsKey(chave) + "</return>";
		}
		if (operacao.startsWith("buscaMascara")) {
			return "<return xsi:type=\"xsd:string\"" + XSI + ">" + escapa(configuracao(chave).getProperty(operacao.substring(5), ""))
				+ "</return>";
		}
		if ("buscaLayoutsArquivoRemessa".equals(operacao)) {
			StringBuilder itens = new StringBuilder();
			String[] layouts = configuracao(chave).getProperty("LayoutsArquivoRemessa", "").split(",");
			int quantidade = 0;
			for (String layout : layouts) {
				if (!layout.trim().isEmpty()) {
					itens.append("<item xsi:type=\"xsd:string\">").append(escapa(layout.trim())).append("</item>");
					quantidade++;
				}
			}
			return "<return xsi:type=\"soapenc:Array\" soapenc:arrayType=\"xsd:string[" + quantidade + "]\"" + XSI + ">" + itens
				+ "</return>";
		}
		Element dados = parametroElemento(requisicao, "dadosGerais");
		String arquivo = dados == null ? null : campo(requisicao, dados, "cnpjFilial") + "/" + campo(requisicao, dados, "idModalidade");
		if ("gerarBoletoV2".equals(operacao)) {
			exigeArquivo(arquivo);
			Element titulo = parametroElemento(requisicao, "titulo");
			String nossoNumero = campo(requisicao, dados, "proximoNossoNumero").isEmpty() ? campo(requisicao, titulo, "nossoNumero") : campo(requisicao, dados, "proximoNossoNumero");
			String boleto = "<div class='boleto'><p>Banco: agência " + campo(requisicao, dados, "codigoAgencia") + ", conta "
				+ campo(requisicao, dados, "numeroContaCorrente") + ", cedente " + campo(requisicao, dados, "codigoCedente") + "</p><p>Sacado: "
				+ campo(requisicao, titulo, "nomeSacado") + " (" + campo(requisicao, titulo, "cpfSacado") + "), " + campo(requisicao, titulo, "enderecoSacado") + "</p><p>Documento "
				+ campo(requisicao, titulo, "numeroDocumento") + ", vencimento " + campo(requisicao, titulo, "dataVencimento") + ", valor "
				+ campo(requisicao, titulo, "valorDocumento") + ", nosso número " + nossoNumero + "</p></div>";
			return "<return xsi:type=\"t:TRetornoBoleto\"" + XSI + "><boleto xsi:type=\"xsd:string\">" + escapa(boleto)
				+ "</boleto><idDocRec xsi:type=\"xsd:string\">" + escapa(campo(requisicao, titulo, "idDocumentoReceber"))
				+ "</idDocRec><nossoNumero xsi:type=\"xsd:string\">" + escapa(nossoNumero) + "</nossoNumero></return>";
		}
		if ("gerarRemessaV3".equals(operacao)) {
			String erro = arquivo != null && arquivos.containsKey(arquivo) ? "" : "A modalidade não possui arquivo de configuração.";
			List<Element> titulos = itens(requisicao, parametroElemento(requisicao, "titulos"));
			if (erro.isEmpty() && titulos.isEmpty()) {
				erro = "Nenhum título informado.";
			}
			StringBuilder remessa = new StringBuilder();
			if (erro.isEmpty()) {
				remessa.append("0REMESSA ").append(campo(requisicao, dados, "cnpjFilial")).append(' ').append(campo(requisicao, dados, "codigoCedente"))
					.append(" SEQ ").append(campo(requisicao, dados, "sequenciaRemessa")).append(' ').append(campo(requisicao, dados, "layoutArqRemessa")).append('\n');
				for (Element titulo : titulos) {
					remessa.append("1 ").append(campo(requisicao, titulo, "numeroControle")).append(' ').append(campo(requisicao, titulo, "numeroDocumento"))
						.append(' ').append(campo(requisicao, titulo, "nossoNumero")).append(' ').append(campo(requisicao, titulo, "dataVencimento")).append(' ')
						.append(campo(requisicao, titulo, "valorDocumento")).append(' ').append(campo(requisicao, titulo, "cpfSacado")).append(' ')
						.append(campo(requisicao, titulo, "nomeSacado")).append('\n');
				}
				remessa.append("9 ").append(titulos.size()).append('\n');
			}
			return "<return xsi:type=\"t:TRetornoRemessa\"" + XSI + "><arqRemessa xsi:type=\"xsd:string\">" + escapa(remessa.toString())
				+ "</arqRemessa><erro xsi:type=\"xsd:string\">" + escapa(erro) + "</erro><gerouRemessa xsi:type=\"xsd:boolean\">"
				+ erro.isEmpty() + "</gerouRemessa></return>";
		}
		throw new IllegalArgumentException("Operação desconhecida: " + operacao);
	}

	private void exigeArquivo(String arquivo) {
		if (arquivo == null || !arquivos.containsKey(arquivo)) {
			throw new IllegalArgumentException("A modalidade não possui arquivo de configuração.");
		}
	}

	private Properties configuracao(String chave) {
		exigeArquivo(chave);
		Properties propriedades = new Properties();
		for (String linha : arquivos.get(chave).split("\r?\n")) {
			int igual = linha.indexOf('=');
			if (igual > 0) {
				propriedades.setProperty(linha.substring(0, igual).trim(), linha.substring(igual + 1).trim());
			}
		}
		return propriedades;
	}

	private static String confirma(boolean executou, String erro) {
		return "<return xsi:type=\"t:TConfirmaOperacao\"" + XSI + "><erro xsi:type=\"xsd:string\">" + escapa(erro)
			+ "</erro><executou xsi:type=\"xsd:boolean\">" + executou + "</executou></return>";
	}

	/** The parameter element, or the multiRef it points at (href="#id"), as Axis sends beans. */
	private static Element parametroElemento(Element requisicao, String nome) {
		List<Element> lista = filhos(requisicao, nome);
		return lista.isEmpty() ? null : referido(requisicao, lista.get(0));
	}

	private static Element referido(Element requisicao, Element elemento) {
		String href = elemento.getAttribute("href");
		if (href.startsWith("#")) {
			NodeList todos = requisicao.getOwnerDocument().getElementsByTagNameNS("*", "*");
			for (int i = 0; i < todos.getLength(); i++) {
				Element candidato = (Element) todos.item(i);
				if (href.substring(1).equals(candidato.getAttribute("id"))) {
					return candidato;
				}
			}
		}
		return elemento;
	}

	/** The text of a bean's field, following its href (Axis sends numbers as multiRefs too). */
	private static String campo(Element requisicao, Element bean, String nome) {
		List<Element> lista = filhos(bean, nome);
		return lista.isEmpty() ? "" : referido(requisicao, lista.get(0)).getTextContent().trim();
	}

	private static String parametro(Element requisicao, String nome) {
		Element elemento = parametroElemento(requisicao, nome);
		return elemento == null ? "" : elemento.getTextContent().trim();
	}

	private static List<Element> itens(Element requisicao, Element array) {
		List<Element> itens = new ArrayList<Element>();
		if (array != null) {
			for (Element item : filhos(array, null)) {
				itens.add(referido(requisicao, item));
			}
		}
		return itens;
	}

	public static void main(String[] args) throws Exception {
		new CobrancaEletronicaServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8096, CAMINHO);
	}
}
