/*
 * Validates one cash-account apportionment entry, adding an error to the caller's list for a
 * missing value, a value BigDecimalUtil reports as negative, or a missing cash account. It returns
 * false whenever that list holds alerts, including ones added before this call.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.service.RateioContaCaixaService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;

public class RateioContaCaixaServiceImpl<Pojo extends RateioContaCaixa>
		extends AbstractValidationService<Pojo> implements RateioContaCaixaService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		if(pojo.getValor() == null) {
			msg.adicionarErro("O preenchimento do campo valor de rateio é obrigatório.");
		}
		
		if(BigDecimalUtil.isNegative(pojo.getValor())) {
			msg.adicionarErro("O valor de rateio não é um valor válido.");
		}
		
		if(pojo.getContaCaixa() == null) {
			msg.adicionarErro("A conta caixa selecionada não é válida.");
		}

		if(msg.contemAlertas()) {
			return false;
		}

		return true;
	}

	@Override
	public void preencheValoresDefault(Pojo pojo) {

	}

}
