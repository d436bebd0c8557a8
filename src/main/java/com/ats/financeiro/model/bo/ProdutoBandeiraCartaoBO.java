/*
 * Business-object contract for ProdutoBandeiraCartao, keyed by operator type, product-flag type
 * and a String codigo. It can also list the products of an administrator.
 */
package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ProdutoBandeiraCartaoBO<Pojo extends ProdutoBandeiraCartao> extends BO<Pojo> {

	/**
	 * Uses the same three-part key as existeProdutoBandeiraCartao, but returns the Pojo itself
	 * instead of a boolean.
	 */
	Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao tpOperadora, TipoProdutoBandeira tpProdutoBandeira, String codigo);

	boolean existeProdutoBandeiraCartao(TipoOperadoraCartao tpOperadora, TipoProdutoBandeira tpProdutoBandeira, String codigo);

	/**
	 * Lists every ProdutoBandeiraCartao linked to the given AdmCartaoFinanceira.
	 */
	Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira admCartao);

}
