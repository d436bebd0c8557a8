/*
 * Serializable row of stock details for one filial: stock, in-transit stock, an origin filial
 * code, a bought quantity with its forecast date, and a cost price. Each value is set and read as
 * given.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class DetalheEstoqueMultiplasFiliais implements Serializable {

	private static final long	serialVersionUID	= -8079818110988309220L;

	/**
	 * Held as a String, unlike the Long ids used by the key classes in this package, so comparing
	 * it with those ids needs a conversion.
	 */
	private String				idFilial;
	/**
	 * Every numeric field is a boxed Double, so an unset value reads as null rather than zero, and
	 * sums over rows must handle that.
	 */
	private Double				estoque;
	private Double				estoqueTransito;
	private String				codigoFilialOrigem;
	private Double				quantidadeComprado;
	private Date				dataPrevisaoOC;
	private Double				precoCusto;

	public String getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(final String idFilial) {
		this.idFilial = idFilial;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(final Double estoque) {
		this.estoque = estoque;
	}

	public Double getEstoqueTransito() {
		return estoqueTransito;
	}

	public void setEstoqueTransito(final Double estoqueTransito) {
		this.estoqueTransito = estoqueTransito;
	}

	public String getCodigoFilialOrigem() {
		return codigoFilialOrigem;
	}

	public void setCodigoFilialOrigem(final String codigoFilialOrigem) {
		this.codigoFilialOrigem = codigoFilialOrigem;
	}

	public Double getQuantidadeComprado() {
		return quantidadeComprado;
	}

	public void setQuantidadeComprado(final Double quantidadeComprado) {
		this.quantidadeComprado = quantidadeComprado;
	}

	public Date getDataPrevisaoOC() {
		return dataPrevisaoOC;
	}

	public void setDataPrevisaoOC(final Date dataPrevisaoOC) {
		this.dataPrevisaoOC = dataPrevisaoOC;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(final Double precoCusto) {
		this.precoCusto = precoCusto;
	}

}
