/*
 * Pedido filter that adds a DAV number, kept as a String and left null until set.
 */
package com.ats.venda.model.pojo.filtro;

public class DAVPedidoFilter extends RemotePedidoFilter {

	private static final long serialVersionUID = 8999629407967660106L;
	private String numeroDAV;

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}
	
}
