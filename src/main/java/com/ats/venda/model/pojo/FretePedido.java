/*
 * Audited JPA entity for an order's freight, holding who pays and the amount. Envers records each
 * change as a revision.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

/**
 * Frete do pedido: quem paga (tipoFrete) e o valor. O pedido guarda a chave (Pedido.frete).
 */
@Audited
@Entity
public class FretePedido extends PersistentImpl {

	private static final long	serialVersionUID	= 2270631684515087045L;

	private TipoFrete			tipoFrete;

	private Double				valor;

	private Pedido				pedido;

	/**
	 * Stored as the constant's name in up to 20 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@Column(precision = 2)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * This is the inverse side, so setting pedido here writes nothing. The link is saved only
	 * through the Pedido side. Loaded on first access.
	 */
	@OneToOne(mappedBy = "frete", fetch = FetchType.LAZY)
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

}
