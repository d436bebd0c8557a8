/*
 * Validates and computes a tax: valida normalises missing percentages to zero and checks ranges,
 * and valorImposto derives the taxable base from a total and applies the rate.
 * preencheValorImposto writes the results back onto the tax, including the base value when the tax
 * also carries a total. valorBaseImposto is the one place the base is computed, so a subclass
 * overriding it changes both results.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.imposto.ImpostoComTotal;
import com.ats.basico.model.service.ImpostoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;

public class ImpostoServiceImpl<T extends Imposto> extends AbstractValidationService<T> implements ImpostoService<T> {

	/** Serial Version ID. */
	private static final long serialVersionUID = 8849774894937105666L;

	@Override
	public void preencheValoresDefault(T imposto) {
		if (imposto.getBasePerc() == null) {
			imposto.setBasePerc(BigDecimalUtil.ZERO);
		}

		if (imposto.getAliquota() == null) {
			imposto.setAliquota(BigDecimalUtil.ZERO);
		}
	}

	@Override
	public boolean valida(T obj, String descricao, ListaMensagens msg) {
		boolean valido = true;

		// valida mutates the object: a null basePerc or aliquota becomes zero before the range
		// checks, so both then pass as 0%.
		preencheValoresDefault(obj);

		if (BigDecimalUtil.isNegative(obj.getBasePerc()) || BigDecimalUtil.compare(obj.getBasePerc(), Double.valueOf(100.0)) > 0) {
			msg.adicionarErro(MessageFormat.format("Base de {0} deve estar entre 0% e 100%.", descricao));
			valido = false;
		}

		if (BigDecimalUtil.isNegative(obj.getAliquota()) || BigDecimalUtil.compare(obj.getAliquota(), Double.valueOf(100.0)) > 0) {
			msg.adicionarErro(MessageFormat.format("Alíquota de {0} deve estar entre 0% e 100%.", descricao));
			valido = false;
		}

		if (BigDecimalUtil.isNegative(obj.getValor())) {
			msg.adicionarErro(MessageFormat.format("Valor de {0} não pode ser negativo.", descricao));
			valido = false;
		}

		return valido;
	}

	@Override
	public BigDecimal valorImposto(BigDecimal valorTotal, T imposto) {
		BigDecimal valorBase = valorBaseImposto(valorTotal, imposto);
		
		// Assuming percent yields value × rate / 100, a base of 1.00 at 0.3% gives 0.003; if
		// currency rounds that to zero, the check below returns 0.01 instead.
		BigDecimal valorImposto = BigDecimalUtil.currency(BigDecimalUtil.percent(valorBase, imposto.getAliquota()));

		// Imposto devido que arredonda para zero passa a valer o menor valor monetário
		if (NullUtil.bigDecimalNotNull(valorBase).compareTo(BigDecimal.ZERO) != 0 && 
				NullUtil.bigDecimalNotNull(imposto.getAliquota()).compareTo(BigDecimal.ZERO) != 0 &&
				NullUtil.bigDecimalNotNull(valorImposto).compareTo(BigDecimal.ZERO) == 0) {
			return new BigDecimal("0.01");
		}

		return valorImposto;
	}

	@Override
	public void preencheValorImposto(BigDecimal valorTotal, T pojo) {
		// The base is computed twice, here and inside valorImposto, through the same overridable
		// method.
		if (pojo instanceof ImpostoComTotal) {
			((ImpostoComTotal) pojo).setBaseValor(valorBaseImposto(valorTotal, pojo));
		}
		
		pojo.setValor(valorImposto(valorTotal, pojo));
	}

	protected BigDecimal valorBaseImposto(BigDecimal valorTotal, T imposto) {
		return BigDecimalUtil.percent(valorTotal, imposto.getBasePerc());
	}

}
