/*
 * Declares price-quotation lookups: by random key, by one purchase quotation and supplier pair,
 * and the proposals belonging to one purchase quotation.
 */
package com.ats.compra.model.dao;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface CotacaoPrecoDAO<Pojo extends CotacaoPreco> extends DAO<Pojo, Long> {

	public Pojo buscaPorChaveAleatoria(String cod);
	
	public Pojo buscaCotacaoPreco(CotacaoCompra cotacaoCompra, Fornecedor fornecedor);
	
	public List<Pojo> buscaPropostasCotacao(CotacaoCompra cotacaoCompra);
}
