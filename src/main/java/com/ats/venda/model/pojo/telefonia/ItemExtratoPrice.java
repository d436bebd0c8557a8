/*
 * Adds three mapped columns to the ItemExtrato entity, annotated on getters so the provider uses
 * property access.
 */
package com.ats.venda.model.pojo.telefonia;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Linha do extrato de preço (price) importado da operadora: o aparelho (imei), os juros e a
 * importação de onde veio.
 */
@Entity
public class ItemExtratoPrice extends ItemExtrato {

	private static final long serialVersionUID = 4418260730541975316L;

	private String imei;
	private BigDecimal juros;
	private ImportacaoExtrato importacaoExtratoPrice;

	@Column(length = 20)
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Precision 10 with scale 2 allows up to 8 digits before the decimal point, so 12345678.99 is
	 * the largest positive value.
	 */
	@Column(precision=10, scale=2)
	public BigDecimal getJuros() {
		return juros;
	}

	public void setJuros(BigDecimal juros) {
		this.juros = juros;
	}

	/**
	 * The import is lazy, so it is loaded on first access and needs an open persistence context at
	 * that moment.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public ImportacaoExtrato getImportacaoExtratoPrice() {
		return importacaoExtratoPrice;
	}

	public void setImportacaoExtratoPrice(ImportacaoExtrato importacaoExtratoPrice) {
		this.importacaoExtratoPrice = importacaoExtratoPrice;
	}

}
