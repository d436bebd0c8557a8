package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.BO;

/**
 * Resolves the financing from the payment side of the association.
 */
public interface FinanciamentoBO<Pojo extends Financiamento> extends BO<Pojo> {

	/**
	 * Retorna o financiamento ao qual o pagamento está associado
	 * 
	 * @param pagamento
	 * @return
	 */
	Pojo referenteAoPagamento(Pagamento pagamento);

}
