/*
 * Declares a business-object contract for IntermediadorFinanceiro subtypes that adds nothing to
 * PessoaBO.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;

public interface IntermediadorFinanceiroBO<Pojo extends IntermediadorFinanceiro>
		extends
			PessoaBO<Pojo> {

}
