package com.ats.verba.model.pojo.consulta;

import com.ats.framework.util.DateUtil;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.Date;

/**
 * POJO auxiliar para relacionar uma verba telefonia e um item de venda.
 */
public class RelacaoVerbaTelefonia implements Serializable {

	private VerbaTelefonia verbaTelefonia;
	private PedidoItem pedidoItem;
	private Date vigencia;
	private Double valor;

	/**
	 * Construtor padrão.
	 */
	public RelacaoVerbaTelefonia() {}
	
	/**
	 * Construtor de conveniencia para montagem do objeto com as informações da verba e
	 * item de venda.
	 * 
	 * @param verbaTelefonia Verba de telefonia para ser relacionado com o item de venda.
	 * @param pedidoItem Item de venda de um pedido.
	 */
	public RelacaoVerbaTelefonia(VerbaTelefonia verbaTelefonia, PedidoItem pedidoItem) {
		this();
		this.verbaTelefonia = verbaTelefonia;
		this.pedidoItem = pedidoItem;
	}

	/**
	 * Construtor que inicia a classe com os valores informados.
	 * 
	 * @param verbaTelefonia Verba de telefonia para ser relacionado com o item de venda.
	 * @param pedidoItem Item de venda de um pedido.
	 * @param vigencia Data de vigência da verba.
	 * @param valor Valor monetário da verba deste registro.
	 */
	public RelacaoVerbaTelefonia(VerbaTelefonia verbaTelefonia, PedidoItem pedidoItem, Date vigencia, Double valor) {
		this();
		this.verbaTelefonia = verbaTelefonia;
		this.pedidoItem = pedidoItem;
		this.vigencia = vigencia;
		this.valor = valor;
	}

	public VerbaTelefonia getVerbaTelefonia() {
		return verbaTelefonia;
	}

	public void setVerbaTelefonia(VerbaTelefonia verbaTelefonia) {
		this.verbaTelefonia = verbaTelefonia;
	}

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Date getVigencia() {
		return vigencia;
	}

	public void setVigencia(Date vigencia) {
		this.vigencia = vigencia;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Both objects must have verbaTelefonia and pedidoItem set, because they are dereferenced
	 * without null checks. vigencia and valor are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj instanceof RelacaoVerbaTelefonia == false) {
			return false;
		} else {
			final RelacaoVerbaTelefonia vt = (RelacaoVerbaTelefonia) obj;
			return this.getVerbaTelefonia().equals(vt.getVerbaTelefonia()) && this.getPedidoItem().equals(vt.getPedidoItem());
		}
	}

	/**
	 * The hash is derived from verbaTelefonia alone, so relations that are equal under equals
	 * always share a hash code.
	 */
	@Override
	public int hashCode() {
		return this.getVerbaTelefonia().hashCode() * 41 + this.getVerbaTelefonia().hashCode();
	}

	/**
	 * Requires verbaTelefonia and a pedidoItem with both pedido and item set. vigencia is
	 * formatted through DateUtil, and valor is appended as is, even when null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getName()).append(" ");
		sb.append(this.getVerbaTelefonia().getCodigoVerba()).append(" ").append(this.getVerbaTelefonia().getNome()).append(" ");
		sb.append(this.getPedidoItem().getPedido().getTipoPedido()).append(" ").append(this.getPedidoItem().getPedido().getCodigoPedido()).append(" ");
		sb.append(this.getPedidoItem().getItem().getCodigo()).append(" ").append(this.getPedidoItem().getItem().getCodigo()).append(" ");
		sb.append(DateUtil.dataParaString(this.getVigencia())).append(" ");
		sb.append(this.getValor());
		return sb.toString();
	}
}
