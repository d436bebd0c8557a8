/*
 * Business-object contract for PlanoFinanceira that adds one lookup of plan choices for a card
 * administrator.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface PlanoFinanceiraBO<Pojo extends PlanoFinanceira> extends BO<Pojo> {

	/**
	 * Returns pairs with a Long key and a String value, narrowed by the AdmCartaoFinanceira and an
	 * int quantidadeParcelas.
	 */
	List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira admCartao, int quantidadeParcelas);

}
