/*
 * Base split strategy between note header values and note items. It supplies the totals the split
 * compares: the note's item total for the header and each item's own total. Subclasses choose
 * which header values are split and where each item stores its shares.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.service.util.rateio.RateioServiceCampoStrategy;

import java.math.BigDecimal;

public abstract class AbstractItemNotaRateioServiceCampoStrategy implements RateioServiceCampoStrategy<ValorNF, ItemNota> {

	@Override
	public abstract BigDecimal[] getValoresCabecalho(ValorNF valorNF);

	@Override
	public BigDecimal getTotalCabecalho(ValorNF valorNF) {
		return valorNF.getTotalNF().getValorTotalItens();
	}

	@Override
	public abstract void setValoresItem(ItemNota item, BigDecimal[] valores);

	@Override
	public BigDecimal getTotalItem(ItemNota item) {
		return item.getTotalItem();
	}

}
