/*
 * Holds one line listing a divergent series in an inventory: item code, order code, item text and
 * series, all as strings.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ItensSeriesDivergentesInventarioAux implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codItem;
	/**
	 * codPedido is a String, unlike the Integer codigoPedido in
	 * DadosRelatorioPedidoSeparacaoEstoque, so sorting by it puts "10" before "9".
	 */
	private String codPedido;
	private String item;
	private String serie;

	public String getCodItem() {
		return codItem;
	}

	public void setCodItem(String codItem) {
		this.codItem = codItem;
	}

	public String getCodPedido() {
		return codPedido;
	}

	public void setCodPedido(String codPedido) {
		this.codPedido = codPedido;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
}
