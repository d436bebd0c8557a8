package com.ats.compra.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import java.util.List;
import java.util.Map;

/**
 * Proposal-selection screen. It searches quotations through SelecaoPropostaFilter and turns chosen
 * proposal items into purchase orders.
 */
public interface SelecaoPropostaFacade<Pojo extends SelecaoPropostaAuxiliar, 
	Filter extends SelecaoPropostaFilter> extends PesquisaSemLuceneFacade<Pojo, Filter> {

	/**
	 * Método que faz a requisição de persistência da cotação 
	 * 
	 * @param cotacaoCompra
	 * 
	 * @return
	 */
	public CotacaoCompra buscaCotacao(CotacaoCompra cotacaoCompra);
	
	/**
	 * Busca a lista de propostas para uma cotação de compra
	 * 
	 * @param cotacao 
	 * 
	 * @return
	 */
	public List<CotacaoPreco> buscaPropostasCotacao(CotacaoCompra cotacao);
	
	/**
	 * Devolve uma lista com os fornecedores cadastrados para uma cotação de compra
	 * 
	 * @param cotacao
	 * 
	 * @return
	 */
	public List<Fornecedor> buscaFornecedoresCotacao(CotacaoCompra cotacao);
	
	/**
	 * Generates purchase orders from the selected proposal items. The map supplies additional data
	 * for each supplier involved.
	 */
	public void gerarOrdemCompra(List<SelecaoPropostaItemAuxiliar> itensSelecionados, 
			Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> map);
}
