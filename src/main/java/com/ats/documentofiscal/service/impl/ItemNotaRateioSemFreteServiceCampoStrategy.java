/*
 * Works like the freight-inclusive strategy but with four values: total, net discount, taxed
 * accessory expense and insurance. Freight is neither read from the header nor written to the
 * item's rateio. The two methods must keep the same index order.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

public class ItemNotaRateioSemFreteServiceCampoStrategy extends AbstractItemNotaRateioServiceCampoStrategy {

	@Override
	public BigDecimal[] getValoresCabecalho(ValorNF cabecalho) {
		BigDecimal total = cabecalho.getTotalNF().getValorTotalSemRetencao();
		// The overall discount minus the part outside the note, each passed through
		// NullUtil.bigDecimalNotNull. For example, 50 minus 20 gives 30.
		BigDecimal desconto = NullUtil.bigDecimalNotNull(cabecalho.getDesconto().getTotalGeral()).subtract(NullUtil.bigDecimalNotNull(cabecalho.getDesconto().getForaNF()));
		BigDecimal despesaAcessoria = cabecalho.getDespesaAcessoria().getValorTributado();
		BigDecimal seguro = cabecalho.getSeguro().getValorSeguro();
		return new BigDecimal[] { total, desconto, despesaAcessoria, seguro };
	}

	@Override
	public void setValoresItem(ItemNota item, BigDecimal[] valores) {
		// Only four indexes are read, so the item's freight rateio is left as it was.
		item.setTotalRateado(valores[0]);
		item.getDescontoItem().setDescontoRateado(valores[1]);
		item.getRateio().setDespesaAcessoriaRateada(valores[2]);
		item.getRateio().setSeguroRateado(valores[3]);
	}

}
