/*
 * Validates a discount's percentage and value, and for item discounts also the value on the item
 * total. Null percentage and value are first set to zero on the object itself, so validating also
 * changes the discount passed in. Every failing rule adds its message, and the result is false if
 * any rule failed.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class DescontoServiceImpl<Desconto extends DescontoPadrao> extends AbstractValidationService<Desconto> implements DescontoService<Desconto> {

	private static final long serialVersionUID = 872958614864234005L;

	@Override
	public boolean valida(Desconto desconto, final String descricao, final ListaMensagens msg) {
		boolean valido = true;
		// A description such as "Item 1" turns into the prefix "Item 1: " on the value messages;
		// an empty description gives no prefix.
		String prefixo = NullUtil.isEmpty(descricao) ? "" : (descricao + ": ");

		// A null discount is replaced by a zeroed DescontoPadrao, so it passes both general
		// checks.
		desconto = this.getValoresDefault(desconto);

		// The allowed range is 0 up to but not including 100: 99.99 passes, while 100 and -1 are
		// both rejected.
		if (BigDecimalUtil.isNegative(desconto.getPercentual()) || BigDecimalUtil.compare(desconto.getPercentual(), 100d) >= 0) {
			msg.adicionarErro("O percentual de desconto deve ser menor que 100% e ser um valor válido não negativo.");
			valido = false;
		}
		if (BigDecimalUtil.isNegative(desconto.getValor())) {
			msg.adicionarErro(prefixo + "O desconto em valor não pode ser negativo.");
			valido = false;
		}
		// Only item discounts carry a value on the item total, so this check applies to them
		// alone.
		if (desconto instanceof DescontoItem) {
			DescontoItem descontoItem = (DescontoItem) desconto;
			if (BigDecimalUtil.isNegative(descontoItem.getDescontoValorSobreTotal())) {
				msg.adicionarErro(prefixo + "O desconto em valor sobre o total do item não pode ser negativo.");
				valido = false;
			}
		}

		return valido;
	}

	public Desconto getValoresDefault(Desconto desconto) {
		// Creates a fresh DescontoPadrao when none is given, so callers always get an object whose
		// percentage and value are set.
		if (desconto == null) {
			desconto = (Desconto) new DescontoPadrao();
		}
		this.preencheValoresDefault(desconto);
		return desconto;
	}

	@Override
	public void preencheValoresDefault(final Desconto desconto) {
		// Only null fields are filled; values that are already set, negative ones included, are
		// kept so valida can report them.
		if (desconto.getPercentual() == null) {
			desconto.setPercentual(BigDecimalUtil.ZERO);
		}
		if (desconto.getValor() == null) {
			desconto.setValor(BigDecimalUtil.ZERO);
		}
	}
}
