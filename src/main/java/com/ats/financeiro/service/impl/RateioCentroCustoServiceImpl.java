/*
 * Validates cost-centre apportionment entries one by one and checks that their values add up to an
 * informed total. validaTotal calls valida for each entry with one shared message list, sums the
 * non-null values, then compares that sum with the total, combining every outcome into a single
 * boolean.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.service.RateioCentroCustoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;

public class RateioCentroCustoServiceImpl<Pojo extends RateioCentroCusto>
		extends AbstractValidationService<Pojo> implements RateioCentroCustoService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		if(pojo.getValor() == null) {
			msg.adicionarErro("O preenchimento do campo valor de rateio é obrigatório.");
		}

		if(BigDecimalUtil.isNegative(pojo.getValor())) {
			msg.adicionarErro("O valor de rateio não é um valor válido.");
		}

		if(pojo.getCentroCusto() == null) {
			msg.adicionarErro("O centro de custo selecionado não é válido.");
		}
		
		// The result reads the whole shared list, so once any earlier message is present every
		// later entry also returns false.
		if(msg.contemAlertas()) {
			return false;
		}

		return true;
	}

	@Override
	public void preencheValoresDefault(Pojo pojo) {

	}

	@Override
	public boolean validaTotal(Collection<Pojo> col, Double total, String descricao, ListaMensagens msg) {
		// A null or empty collection passes without comparing anything against total.
		if(NullUtil.isEmpty(col)) {
			return true;
		}

		boolean semErros = true;
		double totalCalculado = 0.0;

		for (Pojo pojo : col) {
			// Using &= keeps the loop going after a failure, so messages from every entry are
			// collected.
			semErros &= valida(pojo, descricao, msg);
			// Rateio sem valor já foi reportado por valida
			if(pojo.getValor() != null) {
				// Values 40.0, null and 60.0 sum to 100.0 here, while the null entry's message
				// comes from valida.
				totalCalculado += pojo.getValor().doubleValue();
			}
		}

		// Compara o total com o valor
		semErros &= ValidationUtil.igualA(totalCalculado,total,0.009,descricao,"Total do rateio","Total informado", msg);

		return semErros;
	}
}
