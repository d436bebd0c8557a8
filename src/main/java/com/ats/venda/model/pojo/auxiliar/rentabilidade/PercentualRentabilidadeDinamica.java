/*
 * Contract shared by sale-item rows and their totals for the dynamic profitability query. The
 * monetary values (sale, acquisition, commission, other expenses and gross and operating margin)
 * can only be read through it. The four percentages can be both read and written, so whichever
 * code computes them from those values can store the result back on the same object.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import java.math.BigDecimal;

/**
 * Interface responsavel por obter os dados distintos entre itens venda e total
 * itens venda.
 */
public interface PercentualRentabilidadeDinamica {

	public BigDecimal getValorVenda();

	public BigDecimal getValorTotalAquisicao();

	public BigDecimal getValorComissao();

	public BigDecimal getValorOutrasDespesas();

	public BigDecimal getValorMargemRentabilidadeBruta();

	public BigDecimal getValorMargemRentabilidadeOperacional();

	public BigDecimal getPercentualCustoAquisicao();

	public void setPercentualCustoAquisicao(BigDecimal percentualCustoAquisicao);

	public BigDecimal getPercentualCustoVenda();

	public void setPercentualCustoVenda(BigDecimal percentualCustoVenda);

	public BigDecimal getPercentualRentabilidadeBruta();

	public void setPercentualRentabilidadeBruta(BigDecimal percentualRentabilidadeBruta);

	public BigDecimal getPercentualRentabilidadeOperacional();

	public void setPercentualRentabilidadeOperacional(BigDecimal percentualRentabilidadeOperacional);

}
