/*
 * Serializable row that pairs a product (code, description and grade description) with a branch's
 * code and name, a quantity and a reservation date. Accessors only store and return, with no
 * checks or defaults.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;
import java.io.Serializable;

public class ReservaEstoqueRelacionada implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nomeFilial;

	private String codigoFilial;

	/**
	 * Boxed and nullable, and no range is enforced here.
	 */
	private Double quantidade;

	/**
	 * java.util.Date is mutable, and the getter and setter pass the same instance along, so
	 * changing it afterwards also changes this row.
	 */
	private Date dataReserva;

	private String descricaoGrade;

	private String descricaoProduto;

	private String codigoProduto;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Date getDataReserva() {
		return dataReserva;
	}

	public void setDataReserva(Date dataReserva) {
		this.dataReserva = dataReserva;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}
}
