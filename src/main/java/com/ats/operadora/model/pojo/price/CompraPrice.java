/*
 * Serializable holder for one purchase: a code, an entry date, a supplier code, a nullable
 * supplier flag and the list of ItemCompraPrice lines. Every accessor reads or writes its field
 * directly, with no validation or copying.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CompraPrice implements Serializable {

	/**
	 * Fixed value: data serialized under a different serialVersionUID fails to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4162178312651885046L;

	private String codigoCompra;
	private Date dataEntrada;
	private String codigoFornecedor;
	/**
	 * Wrapper type, so the flag may be null, and unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean fornecedorOficialOperadora;

	private List<ItemCompraPrice> itens;

	public Boolean getFornecedorOficialOperadora() {
		return fornecedorOficialOperadora;
	}

	public void setFornecedorOficialOperadora(Boolean fornecedorOficialOperadora) {
		this.fornecedorOficialOperadora = fornecedorOficialOperadora;
	}

	public String getCodigoCompra() {
		return codigoCompra;
	}

	public void setCodigoCompra(String codigoCompra) {
		this.codigoCompra = codigoCompra;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	public List<ItemCompraPrice> getItens() {
		return itens;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through here; the Date setter behaves the same way.
	 */
	public void setItens(List<ItemCompraPrice> itens) {
		this.itens = itens;
	}

}
