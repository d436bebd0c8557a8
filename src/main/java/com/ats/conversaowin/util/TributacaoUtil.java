package com.ats.conversaowin.util;

import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;

/**
 * Classe auxiliar para os calculos de valores de tributacao para os itens.
 */
public class TributacaoUtil {
	private BigDecimal quantidade;
	private BigDecimal precoUnitario;
	private BigDecimal descontoValor;
	private BigDecimal descontoPerc;
	private BigDecimal aliquotaIpi;
	private BigDecimal aliquotaIcm;

	// Percentual do total do item sobre o qual o ICMS é calculado
	// Por exemplo, a partir de uma base 50% informada, será calculado o total do item e calculado 50% do total
	private BigDecimal baseIcm;

	private String tipoFiscal;

	private BigDecimal valorIcm;
	private BigDecimal totalItem;
	private BigDecimal valorIpi;

	/**
	 * Computed once and then cached. Later changes to the inputs do not update it unless this is
	 * first set back to null.
	 */
	public BigDecimal getTotalItem() {
		if (this.totalItem == null) {
			this.totalItem = montaTotalItem();
		}
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	public BigDecimal getValorIpi() {
		if (this.valorIpi == null) {
			valorIpi = montaValorIpi();
		}
		return valorIpi;
	}

	public void setValorIpi(BigDecimal valorIpi) {
		this.valorIpi = valorIpi;
	}

	public BigDecimal getValorIcm() {
		if (this.valorIcm == null) {
			valorIcm = montaValorIcm();
		}
		return valorIcm;
	}

	public void setValorIcm(BigDecimal valorIcm) {
		this.valorIcm = valorIcm;
	}

	public BigDecimal getQuantidade() {
		if (this.quantidade == null) {
			throw new ConfigurationException("TributacaoUtil.quantidade não informado");
		}
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoUnitario() {
		if (this.precoUnitario == null) {
			throw new ConfigurationException("TributacaoUtil.precoUnitario não informado");
		}
		return precoUnitario;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getDescontoValor() {
		if (this.descontoValor == null) {
			throw new ConfigurationException("TributacaoUtil.descontoValor não informado");
		}
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getDescontoPerc() {
		if (this.descontoPerc == null) {
			throw new ConfigurationException("TributacaoUtil.descontoPerc não informado");
		}
		return descontoPerc;
	}

	public void setDescontoPerc(BigDecimal descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public BigDecimal getAliquotaIpi() {
		if (this.aliquotaIpi == null) {
			throw new ConfigurationException("TributacaoUtil.aliquotaIpi não informado");
		}
		return aliquotaIpi;
	}

	public void setAliquotaIpi(BigDecimal aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	public BigDecimal getAliquotaIcm() {
		if (this.aliquotaIcm == null) {
			throw new ConfigurationException("TributacaoUtil.aliquotaIcm não informado");
		}
		return aliquotaIcm;
	}

	public void setAliquotaIcm(BigDecimal aliquotaIcm) {
		this.aliquotaIcm = aliquotaIcm;
	}

	public BigDecimal getBaseIcm() {
		if (this.baseIcm == null) {
			throw new ConfigurationException("TributacaoUtil.baseIcm não informado");
		}
		return baseIcm;
	}

	public void setBaseIcm(BigDecimal baseIcm) {
		this.baseIcm = baseIcm;
	}

	public String getTipoFiscal() {
		if (this.tipoFiscal == null) {
			throw new ConfigurationException("TributacaoUtil.tipoFiscal não informado");
		}
		return tipoFiscal;
	}

	public void setTipoFiscal(String tipoFiscal) {
		this.tipoFiscal = tipoFiscal;
	}

	/**
	 * Rates and base are percentages. Dividing by 100 always terminates, so it cannot throw. With
	 * an item total of 16.2, IPI of 2.00, base 100 and rate 18: type "1" gives (16.2 + 2.00) × 1 ×
	 * 0.18 = 3.276, and any other type gives 16.2 × 0.18 = 2.916.
	 */
	private BigDecimal montaValorIcm() {
		// o valor do ICMS, tem que ser calculado diferente dependendo do tipo fiscal
		// se for "1", o valor de icm será calculado com o total do item + IPI
		BigDecimal retorno;

		// calcula o valor do ICM aplicando o percentual da base e depois a aliquota
		if (this.getTipoFiscal().equals("1")) {
			retorno = this.getTotalItem().add(this.getValorIpi()).multiply((this.getBaseIcm().divide(new BigDecimal(100)))).multiply(
					this.getAliquotaIcm().divide(new BigDecimal(100)));
		} else {
			retorno = getTotalItem().multiply(this.getBaseIcm().divide(new BigDecimal(100))).multiply(this.getAliquotaIcm().divide(new BigDecimal(100)));
		}

		return retorno;
	}

	/**
	 * The value discount is taken off each unit's price. The percentage discount is then applied.
	 * With quantity 2, price 10, value discount 1 and 10%: 2 × (10 − 1) × 0.9 = 16.2.
	 */
	private BigDecimal montaTotalItem() {
		// a formula é o valor quantidade multiplicado pelo preço menos o valor do desconto em reais e na sequencia
		// subtraido em % do percentual de desconto
		return this.getQuantidade().multiply(this.getPrecoUnitario().subtract(this.getDescontoValor())).multiply(
				new BigDecimal(1).subtract(this.getDescontoPerc().divide(new BigDecimal(100))));
	}

	/**
	 * Uses the undiscounted unit price. Quantity 2, price 10 and rate 10 give 2 × 10 × 0.10 =
	 * 2.00.
	 */
	private BigDecimal montaValorIpi() {
		// formula é a qtd multiplicada pelo preco unitario multiplicado pelo % do IPI
		return this.getQuantidade().multiply((this.getPrecoUnitario().multiply(this.getAliquotaIpi().divide(new BigDecimal(100)))));
	}
}
