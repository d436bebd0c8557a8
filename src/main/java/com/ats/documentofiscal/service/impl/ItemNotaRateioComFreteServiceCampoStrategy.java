/*
 * Supplies the header totals to be apportioned, freight included, and writes the apportioned
 * results back to an item. getValoresCabecalho and setValoresItem share one index order: 0 total
 * without withholding, 1 net discount, 2 taxed accessory expense, 3 insurance, 4 total freight.
 * Changing one order without the other would put values into the wrong item fields.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

public class ItemNotaRateioComFreteServiceCampoStrategy extends AbstractItemNotaRateioServiceCampoStrategy {

	@Override
	public BigDecimal[] getValoresCabecalho(ValorNF cabecalho) {
		BigDecimal total = cabecalho.getTotalNF().getValorTotalSemRetencao();
		// The discount is the overall total minus the part outside the note, with each value
		// passed through NullUtil.bigDecimalNotNull. For example, 100 overall and 30 outside
		// leaves 70 to apportion.
		BigDecimal desconto = NullUtil.bigDecimalNotNull(cabecalho.getDesconto().getTotalGeral()).subtract(NullUtil.bigDecimalNotNull(cabecalho.getDesconto().getForaNF()));
		BigDecimal despesaAcessoria = cabecalho.getDespesaAcessoria().getValorTributado();
		BigDecimal seguro = cabecalho.getSeguro().getValorSeguro();
		BigDecimal frete = cabecalho.getFrete().getValorTotalFrete();
		return new BigDecimal[] { total, desconto, despesaAcessoria, seguro, frete  };
	}

	@Override
	public void setValoresItem(ItemNota item, BigDecimal[] valores) {
		// The array must hold at least five entries in the order built by getValoresCabecalho.
		item.setTotalRateado(valores[0]);
		item.getDescontoItem().setDescontoRateado(valores[1]);
		item.getRateio().setDespesaAcessoriaRateada(valores[2]);
		item.getRateio().setSeguroRateado(valores[3]);
		item.getRateio().setFreteRateado(valores[4]);
	}

}
