package com.ats.compra.model.dao;

import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Quotation DAO keyed by a Long id. It adds the proposal-selection query to the generic DAO
 * operations.
 */
public interface CotacaoCompraDAO<Pojo extends CotacaoCompra> extends DAO<Pojo, Long> {

	/**
	 * Busca as propostas para uma determinada cotação de compra levando em conta os filtros
	 * da tela de seleção de proposta.
	 * 
	 * @param filtro
	 * 
	 * @return
	 */
	public List<SelecaoPropostaAuxiliar> getPropostasCotacao(SelecaoPropostaFilter filtro);
}
