/*
 * Serializable row of per-item daily sales figures. Every field is stored as given and none is
 * computed from another, so totals, discounts and apportioned values agree only if the code
 * filling them makes them agree.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class TotalVendaItemDia implements Serializable {

	private static final long serialVersionUID = 3920411827319539059L;

	/**
	 * All fields use wrapper or reference types and start null; unboxing a null Double or Long
	 * into a primitive throws NullPointerException.
	 */
	private Date dataCupom;
	private Long itemId;
	private String codigoItem;
	/**
	 * quantidade is a Double while qtdItens is a Long; they are separate values, and neither is
	 * derived from the other.
	 */
	private Double quantidade;
	private String marcaEcf;
	/**
	 * totalItens, totalItem and totalRateado are three independent Double fields; no setter
	 * updates another when one changes.
	 */
	private Double totalItens;
	private Double descontoValor;
	private Double totalItem;
	private Double totalRateado;
	/**
	 * Kept as a String; no format is checked.
	 */
	private String totalizadorParcialReducaoZ;
	private Long qtdItens;
	/**
	 * Boxed Long that can be null, so compare two ids with equals, not ==, since == compares
	 * references outside the small cached range.
	 */
	private Long idCupom;
	private Double acrescimoCupom;
	private String modeloECF;
	private String unidade;

	public Date getDataCupom() {
		return dataCupom;
	}

	public void setDataCupom(Date dataCupom) {
		this.dataCupom = dataCupom;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getMarcaEcf() {
		return marcaEcf;
	}

	public void setMarcaEcf(String marcaEcf) {
		this.marcaEcf = marcaEcf;
	}

	public Double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(Double totalItens) {
		this.totalItens = totalItens;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public Double getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(Double totalRateado) {
		this.totalRateado = totalRateado;
	}

	public String getTotalizadorParcialReducaoZ() {
		return totalizadorParcialReducaoZ;
	}

	public void setTotalizadorParcialReducaoZ(String totalizadorParcialReducaoZ) {
		this.totalizadorParcialReducaoZ = totalizadorParcialReducaoZ;
	}

	public Long getQtdItens() {
		return qtdItens;
	}

	public void setQtdItens(Long qtdItens) {
		this.qtdItens = qtdItens;
	}

	public Long getIdCupom() {
		return idCupom;
	}

	public void setIdCupom(Long idCupom) {
		this.idCupom = idCupom;
	}

	public Double getAcrescimoCupom() {
		return acrescimoCupom;
	}

	public void setAcrescimoCupom(Double acrescimoCupom) {
		this.acrescimoCupom = acrescimoCupom;
	}

	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

}
