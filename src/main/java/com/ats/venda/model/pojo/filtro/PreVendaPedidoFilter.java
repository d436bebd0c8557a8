/*
 * Pedido filter that adds a pre-sale number as a String. The setter's parameter is named numeroDAV
 * but writes numeroPreVenda.
 */
package com.ats.venda.model.pojo.filtro;

public class PreVendaPedidoFilter extends RemotePedidoFilter {

	private static final long serialVersionUID = -5269386523993343172L;
	
	private String numeroPreVenda;

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroDAV) {
		this.numeroPreVenda = numeroDAV;
	}
	
}
