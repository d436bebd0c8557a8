package com.ats.ecf.model.bo;

import com.ats.ecf.model.pojo.AdmCartaoTEF;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.bo.BO;

/**
 * Business contract for the TEF card record linked to a financial card administrator; lookups go
 * through that administrator.
 */
public interface AdmCartaoTEFBO<Pojo extends AdmCartaoTEF> extends BO<Pojo> {

	/**
	 * Retorna o cartão TEF de uma administradora.
	 * 
	 * @param admCartaoFinanceira Cartão
	 * @return Cartão encontrado
	 * @see com.ats.financeiro.model.pojo.AdmCartaoFinanceira
	 */
	Pojo busca(AdmCartaoFinanceira admCartaoFinanceira);
}
