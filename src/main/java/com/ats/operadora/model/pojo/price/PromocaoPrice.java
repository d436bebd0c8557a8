package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * All three fields are null until set. BigDecimal keeps the scale it is given, so 10 and 10.00
 * stay distinct under equals.
 */
public class PromocaoPrice implements Serializable {

	private static final long serialVersionUID = 5092753553529582469L;

	private String codigoPromocao;
	private BigDecimal valorPriceReembolso;
	private BigDecimal percentualComissao;

	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}

	public BigDecimal getValorPriceReembolso() {
		return valorPriceReembolso;
	}

	public void setValorPriceReembolso(BigDecimal valorPriceReembolso) {
		this.valorPriceReembolso = valorPriceReembolso;
	}

	public BigDecimal getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(BigDecimal percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

}
