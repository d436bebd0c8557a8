package com.ats.stubs.operadora;

import com.ats.stubs.soap.ServidorSoap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Element;

/**
 * Stands in for the operator's server (telefonia module, clients TelefoniaClientProxyFactoryBean of
 * OperadoraServiceFacade, SincronizadorCadastrosTelefoniaFacade and PriceReembolsoFacade; base address:
 * setting ats.operadora.url or webservice.operadora.&lt;operadora&gt;.url, paths /OperadoraServiceFacade,
 * /SincronizadorCadastrosTelefoniaFacade, /PriceReembolsoFacade under it). Only the operations the program calls:
 * <ul>
 * <li>the rules of the telephony allowances (salvaRegra, buscaDescricaoRegra, listaDescricoesRegras,
 * buscaConteudoRegra, excluiRegra, getRegras), kept in memory as they arrive; getRegras gives the rules of the
 * package in force in the period, by their order;</li>
 * <li>calculaPrice and calculaComissao, worked out from the sales in the request: the price/reimbursement of an item
 * whose group calculates it is its promotion's value, else the operator's price less what the item was sold for;
 * the commission is the promotion's percentage of the item's value (of the plan's monthly value for the operator's
 * services); the card rebate is the item's rebate percentage of the card amount paid to it;</li>
 * <li>the operator's own records (allowances, prices, allowance ranges, sheet columns, the new plans, promotions,
 * operations, price types, table types, makers, groups, items, units and the links of statement operations): this
 * server holds none, so the lists come back empty and the single records absent.</li>
 * </ul>
 * Usage: java com.ats.stubs.operadora.OperadoraServer [port] (base address http://127.0.0.1:port/operadora/cxf)
 */
public class OperadoraServer extends ServidorSoap {

	public static final String CAMINHO = "/operadora/cxf";

	private final AtomicLong sequencia = new AtomicLong();
	private final Map<Long, Map<String, String>> regras = new TreeMap<Long, Map<String, String>>();

	@Override
	protected synchronized String responde(String operacao, Element requisicao) {
		if ("salvaRegra".equals(operacao)) {
			return "<return>" + salvaRegra(requisicao) + "</return>";
		}
		if ("buscaDescricaoRegra".equals(operacao)) {
			return descricao(regra(requisicao), "return");
		}
		if ("listaDescricoesRegras".equals(operacao) || "getRegras".equals(operacao)) {
			return listaRegras(operacao, requisicao);
		}
		if ("buscaConteudoRegra".equals(operacao)) {
			return "<return>" + regra(requisicao).get("conteudo") + "</return>";
		}
		if ("excluiRegra".equals(operacao)) {
			regras.remove(Long.valueOf(regra(requisicao).get("id")));
			return "";
		}
		if ("calculaPrice".equals(operacao) || "calculaComissao".equals(operacao)) {
			return calcula(filhos(requisicao, "dados").get(0), "calculaPrice".equals(operacao));
		}
		if (operacao.startsWith("busca") || operacao.equals("listaVerbasVigentes") || operacao.equals("retornaVinculoOperacoesDoExtrato")) {
			return "";
		}
		throw new IllegalArgumentException("Operação desconhecida: " + operacao);
	}

	private long salvaRegra(Element requisicao) {
		if (texto(requisicao, "nome").isEmpty() || texto(requisicao, "pacote").isEmpty() || texto(requisicao, "dataInicio").isEmpty()) {
			throw new IllegalArgumentException("Nome, pacote e início da vigência da regra são obrigatórios.");
		}
		Long id = texto(requisicao, "id").isEmpty() ? sequencia.incrementAndGet() : Long.valueOf(texto(requisicao, "id"));
		Map<String, String> regra = regras.containsKey(id) ? regras.get(id) : new HashMap<String, String>();
		for (String campo : new String[] { "pacote", "nome", "dataInicio", "dataFinal", "ordem", "conteudo" }) {
			if (!texto(requisicao, campo).isEmpty() || !"conteudo".equals(campo)) {
				regra.put(campo, texto(requisicao, campo));
			}
		}
		regra.put("id", id.toString());
		regras.put(id, regra);
		return id;
	}

	private Map<String, String> regra(Element requisicao) {
		Map<String, String> regra = regras.get(Long.valueOf(texto(requisicao, "id")));
		if (regra == null) {
			throw new IllegalArgumentException("Regra não encontrada: " + texto(requisicao, "id"));
		}
		return regra;
	}

	private String listaRegras(String operacao, Element requisicao) {
		StringBuilder resposta = new StringBuilder();
		for (Map<String, String> regra : ordenadas()) {
			if (!regra.get("pacote").equals(texto(requisicao, "pacote"))) {
				continue;
			}
			if ("listaDescricoesRegras".equals(operacao)) {
				resposta.append(descricao(regra, "return"));
			} else if (vigente(regra, texto(requisicao, "dataInicio"), texto(requisicao, "dataFinal"))) {
				String conteudo = regra.get("conteudo") == null ? "" : new String(Base64.getMimeDecoder().decode(regra.get("conteudo")), StandardCharsets.UTF_8);
				resposta.append("<return><nome>").append(escapa(regra.get("nome"))).append("</nome><conteudo>").append(escapa(conteudo))
					.append("</conteudo></return>");
			}
		}
		return resposta.toString();
	}

	private List<Map<String, String>> ordenadas() {
		List<Map<String, String>> lista = new ArrayList<Map<String, String>>(regras.values());
		lista.sort((a, b) -> Integer.compare(numero(a.get("ordem")), numero(b.get("ordem"))));
		return lista;
	}

	private static int numero(String texto) {
		return texto == null || texto.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(texto);
	}

	/** Whether the rule's validity meets [inicio, fim] (an empty end is open). */
	private static boolean vigente(Map<String, String> regra, String inicio, String fim) {
		return (fim.isEmpty() || !data(regra.get("dataInicio")).after(data(fim)))
			&& (regra.get("dataFinal").isEmpty() || inicio.isEmpty() || !data(regra.get("dataFinal")).before(data(inicio)));
	}

	private static Date data(String texto) {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(texto).toGregorianCalendar().getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("Data inválida: " + texto, e);
		}
	}

	private static String descricao(Map<String, String> regra, String elemento) {
		return "<" + elemento + "><id>" + regra.get("id") + "</id><pacote>" + escapa(regra.get("pacote")) + "</pacote><nome>"
			+ escapa(regra.get("nome")) + "</nome><vigencia><dataInicio>" + regra.get("dataInicio") + "</dataInicio>"
			+ (regra.get("dataFinal").isEmpty() ? "" : "<dataFinal>" + regra.get("dataFinal") + "</dataFinal>") + "</vigencia>"
			+ (regra.get("ordem").isEmpty() ? "" : "<ordem>" + regra.get("ordem") + "</ordem>") + "</" + elemento + ">";
	}

	/** One RetornoPrice a sale item, worked out from the sale, its item's group and its promotion. */
	private static String calcula(Element dados, boolean price) {
		Map<String, Boolean> grupos = new HashMap<String, Boolean>();
		for (Element grupo : filhos(dados, "grupos")) {
			grupos.put(texto(grupo, "codigoGrupo"), "true".equals(texto(grupo, "calculaPriceReembolso")));
		}
		Map<String, String> grupoItem = new HashMap<String, String>();
		for (Element item : filhos(dados, "itens")) {
			grupoItem.put(texto(item, "codigoItem"), texto(item, "codigoGrupo"));
		}
		Map<String, Element> promocoes = new HashMap<String, Element>();
		for (Element promocao : filhos(dados, "promocoes")) {
			promocoes.put(texto(promocao, "codigoPromocao"), promocao);
		}
		StringBuilder resposta = new StringBuilder();
		for (Element venda : filhos(dados, "vendas")) {
			for (Element item : filhos(venda, "itens")) {
				Element promocao = promocoes.get(texto(item, "codigoPromocao"));
				boolean servico = "true".equals(texto(item, "itemIsServicoOperadora"));
				BigDecimal comissao = percentual(servico ? valor(item, "valorMensalPlano") : valor(item, "totalRateado"),
					promocao == null ? BigDecimal.ZERO : valor(promocao, "percentualComissao"));
				resposta.append("<return><codigoPedido>").append(escapa(texto(venda, "codigoPedido"))).append("</codigoPedido><codigoItemVenda>")
					.append(escapa(texto(item, "codigoItemVenda"))).append("</codigoItemVenda>")
					.append(servico ? "<valorComissaoServico>" : "<valorComissao>").append(comissao)
					.append(servico ? "</valorComissaoServico>" : "</valorComissao>");
				if (price) {
					BigDecimal valorPrice = BigDecimal.ZERO;
					if (Boolean.TRUE.equals(grupos.get(grupoItem.get(texto(item, "codigoItem"))))) {
						valorPrice = promocao != null && !texto(promocao, "valorPriceReembolso").isEmpty() ? valor(promocao, "valorPriceReembolso")
							: valor(item, "precoOperadora").subtract(valor(item, "totalRateado")).max(BigDecimal.ZERO);
					}
					resposta.append("<valorPrice>").append(valorPrice).append("</valorPrice><valorRebateCartao>")
						.append(percentual(valor(item, "valorDeCartaoPagoAoItem"), valor(item, "percRebateCartao"))).append("</valorRebateCartao><percRebateCartao>")
						.append(valor(item, "percRebateCartao")).append("</percRebateCartao><descontoDesoneracaoLeiDoBem>")
						.append(valor(item, "descontoDesoneracaoLeiDoBem")).append("</descontoDesoneracaoLeiDoBem>");
				}
				resposta.append("</return>");
			}
		}
		return resposta.toString();
	}

	private static BigDecimal valor(Element pai, String nome) {
		return texto(pai, nome).isEmpty() ? BigDecimal.ZERO : new BigDecimal(texto(pai, nome));
	}

	private static BigDecimal percentual(BigDecimal valor, BigDecimal percentual) {
		return valor.multiply(percentual).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
	}

	public static void main(String[] args) throws Exception {
		new OperadoraServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8098, CAMINHO);
	}
}
