package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 * Frete do pedido: quem paga (tipoFrete) e o valor.
 */
@Audited
@Entity
public class FretePedido extends PersistentImpl {

	private static final long	serialVersionUID	= 2270631684515087045L;

	private TipoFrete			tipoFrete;

	private Double				valor;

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

}
