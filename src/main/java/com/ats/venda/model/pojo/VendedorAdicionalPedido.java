/*
 * Links an additional seller to a document with optional commission percentages, as an audited JPA
 * entity whose changes Envers also keeps as revisions.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class VendedorAdicionalPedido extends PersistentImpl {

	private static final long serialVersionUID = -5347189899424263797L;

	// ATRIBUTOS
	private DoctoPedidoDevolucao pedido;
	private Vendedor vendedor;
	private Double comissaoPerc;
	private Double comissaoPercServico;

	public VendedorAdicionalPedido() {
		super();
	}

	@XmlTransient
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pedido_id", insertable = false, updatable = false)
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	/**
	 * The seller loads lazily, and validation rejects a row that has none.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Nullable, so an unset commission is stored as null rather than zero, and readers must handle
	 * null before unboxing; the same holds for comissaoPercServico.
	 */
	@Column(nullable = true, precision = 2)
	public Double getComissaoPerc() {
		return comissaoPerc;
	}

	public void setComissaoPerc(Double comissaoPerc) {
		this.comissaoPerc = comissaoPerc;
	}

	@Column(nullable = true, precision = 2)
	public Double getComissaoPercServico() {
		return comissaoPercServico;
	}

	public void setComissaoPercServico(Double comissaoPercServico) {
		this.comissaoPercServico = comissaoPercServico;
	}

}
