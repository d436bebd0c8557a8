/*
 * Plain mutable holder, neither an entity nor Serializable, for one supplier's values on one item;
 * every field is boxed, so null means unset.
 */
package com.ats.compra.model.pojo.auxiliar;

import java.util.Date;

/**
 * Valores de uma proposta de fornecedor para um item na seleção de propostas da cotação.
 */
public class SelecaoPropostaValoresAuxiliar {

	/**
	 * Left null until the user marks a winner; the selection bean fills only preco, with the
	 * quoted price, and starts desconto and valorDesconto at 0.
	 */
	private Boolean vencedor;
	private Date dataEntrega;
	private Double preco;
	private Double desconto;
	private Double valorDesconto;

	public Boolean getVencedor() {
		return vencedor;
	}

	public void setVencedor(Boolean vencedor) {
		this.vencedor = vencedor;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
}
