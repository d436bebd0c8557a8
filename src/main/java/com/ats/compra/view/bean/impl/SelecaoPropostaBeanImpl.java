package com.ats.compra.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.facade.SelecaoPropostaFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaValoresAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seleção de propostas: a cotação escolhida na lista mostra, para cada item, o preço de cada fornecedor que a cotou; o
 * usuário marca os vencedores e dá, para cada fornecedor, a condição de pagamento e a entrega; "Gerar ordens de compra"
 * gera uma ordem por fornecedor vencedor pela fachada da seleção, cujas mensagens vão para a tela.
 */
public class SelecaoPropostaBeanImpl extends GenericPesquisaSemLuceneManutencaoBean<SelecaoPropostaAuxiliar, SelecaoPropostaFilter> {

	private static final long serialVersionUID = 4210389127765230481L;

	/** Os itens da cotação escolhida, com os valores de cada fornecedor. */
	private List<SelecaoPropostaItemAuxiliar> itens = new ArrayList<SelecaoPropostaItemAuxiliar>();

	/** Os dados de cada fornecedor que cotou. */
	private Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> adicionais = new LinkedHashMap<Fornecedor, SelecaoPropostaAdicionalAuxiliar>();

	/** Uma linha da tela: um item e o valor de um fornecedor. */
	public static class Linha {
		private final SelecaoPropostaItemAuxiliar item;
		private final Fornecedor fornecedor;

		Linha(SelecaoPropostaItemAuxiliar item, Fornecedor fornecedor) {
			this.item = item;
			this.fornecedor = fornecedor;
		}

		public SelecaoPropostaItemAuxiliar getItem() {
			return item;
		}

		public Fornecedor getFornecedor() {
			return fornecedor;
		}

		public SelecaoPropostaValoresAuxiliar getValores() {
			return item.getValores().get(fornecedor);
		}
	}

	@SuppressWarnings("unchecked")
	private SelecaoPropostaFacade<SelecaoPropostaAuxiliar, SelecaoPropostaFilter> getSelecaoPropostaFacade() {
		return (SelecaoPropostaFacade<SelecaoPropostaAuxiliar, SelecaoPropostaFilter>) getFacade();
	}

	/** Monta os itens da cotação da linha com os preços das suas propostas. */
	public String propostas(SelecaoPropostaAuxiliar selecao) {
		CotacaoCompra cotacao = getSelecaoPropostaFacade().buscaCotacao(selecao.getCotacaoCompra());
		itens = new ArrayList<SelecaoPropostaItemAuxiliar>();
		adicionais = new LinkedHashMap<Fornecedor, SelecaoPropostaAdicionalAuxiliar>();
		List<CotacaoPreco> propostas = getSelecaoPropostaFacade().buscaPropostasCotacao(cotacao);
		for (ItemCotacaoCompra itemCotacao : cotacao.getItensCotacaoCompra()) {
			SelecaoPropostaItemAuxiliar item = new SelecaoPropostaItemAuxiliar();
			item.setItemCotacao(itemCotacao);
			item.setValores(new LinkedHashMap<Fornecedor, SelecaoPropostaValoresAuxiliar>());
			for (CotacaoPreco proposta : NullUtil.listNotNull(propostas)) {
				for (CotacaoPrecoItem precoItem : NullUtil.listNotNull(proposta.getCotacaoPrecoItens())) {
					if (itemCotacao.equals(precoItem.getItemCotacaoCompra()) && proposta.getFornecedor() != null) {
						SelecaoPropostaValoresAuxiliar valores = new SelecaoPropostaValoresAuxiliar();
						valores.setPreco(precoItem.getPrecoCotado());
						valores.setDesconto(0d);
						valores.setValorDesconto(0d);
						item.getValores().put(proposta.getFornecedor(), valores);
						if (!adicionais.containsKey(proposta.getFornecedor())) {
							adicionais.put(proposta.getFornecedor(), new SelecaoPropostaAdicionalAuxiliar());
						}
					}
				}
			}
			itens.add(item);
		}
		return null;
	}

	public String gerarOrdemCompra() {
		try {
			getSelecaoPropostaFacade().gerarOrdemCompra(itens, adicionais);
			getMsgService().info("Ordens de compra geradas.");
			itens = new ArrayList<SelecaoPropostaItemAuxiliar>();
			adicionais = new LinkedHashMap<Fornecedor, SelecaoPropostaAdicionalAuxiliar>();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public List<Linha> getLinhas() {
		List<Linha> linhas = new ArrayList<Linha>();
		for (SelecaoPropostaItemAuxiliar item : itens) {
			for (Fornecedor fornecedor : item.getValores().keySet()) {
				linhas.add(new Linha(item, fornecedor));
			}
		}
		return linhas;
	}

	public List<Map.Entry<Fornecedor, SelecaoPropostaAdicionalAuxiliar>> getAdicionais() {
		return new ArrayList<Map.Entry<Fornecedor, SelecaoPropostaAdicionalAuxiliar>>(adicionais.entrySet());
	}
}
