/*
 * Persistent holder that pairs a Usuario with a collection of PedidoItem and one amount, all
 * exposed through plain accessors.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;

public class RelatorioFaturamentoOperador extends PersistentImpl {

	private static final long serialVersionUID = -8662577824130826884L;
	
	private Usuario operador;
	/**
	 * totalComFrete starts at 0., so it can be read or added to before any setter runs. itens
	 * stays null until setItens is called, and nothing here sums the items into the total.
	 */
	private Double totalComFrete = 0.;
	private Collection<PedidoItem> itens;
	
	public Collection<PedidoItem> getItens() {
		return itens;
	}
	public void setItens(Collection<PedidoItem> itens) {
		this.itens = itens;
	}
	public Usuario getOperador() {
		return operador;
	}
	public void setOperador(Usuario operador) {
		this.operador = operador;
	}
	public Double getTotalComFrete() {
		return totalComFrete;
	}
	public void setTotalComFrete(Double totalComFrete) {
		this.totalComFrete = totalComFrete;
	}
	
}
