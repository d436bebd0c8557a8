/*
 * Groups one telefonia verba value with its context: the operation, date, order and order item,
 * the enabled telephone and the VerbaTelefonia. It is a plain Serializable holder with no logic,
 * and all its fields start null and are set independently.
 */
package com.ats.verba.model.pojo.consulta;

import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import java.util.Date;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.io.Serializable;

/**
 * Serializing an instance also serializes every referenced object. Each referenced type must
 * therefore be Serializable, or writeObject throws NotSerializableException.
 */
public class ValorVerbaTelefonia implements Serializable {

	private static final long serialVersionUID = 1L;

	private OperacaoTelefonia operacao;

	private Date data;

	private Pedido pedido;

	private TelefoneHabilitado telefoneHabilitado;
	/**
	 * As a Double wrapper, null means unset, and unboxing it in double arithmetic then throws
	 * NullPointerException.
	 */
	private Double valor;
	private VerbaTelefonia verba;

	public TelefoneHabilitado getTelefoneHabilitado() {
		return telefoneHabilitado;
	}

	public void setTelefoneHabilitado(TelefoneHabilitado telefoneHabilitado) {
		this.telefoneHabilitado = telefoneHabilitado;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public VerbaTelefonia getVerba() {
		return verba;
	}

	public void setVerba(VerbaTelefonia verba) {
		this.verba = verba;
	}

	private PedidoItem pedidoItem;

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}
}
