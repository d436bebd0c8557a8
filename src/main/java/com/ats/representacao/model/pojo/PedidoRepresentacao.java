/*
 * Persistent order that links a code and a date to a salesperson, a proposal, a status, a currency
 * and an observation record. Most links are lazy, so the related objects are loaded on first
 * access while the Hibernate session is open. Only the proposal and the observation are cascaded;
 * the salesperson, status and currency are not saved with the order and are expected to exist
 * already.
 */
package com.ats.representacao.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;

/**
 * Pedido de representação ligado a uma proposta.
 */
@Entity
public class PedidoRepresentacao extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private Date data;
	private Vendedor vendedor;
	private Proposta proposta;
	private StatusPedido status;
	private Moeda moeda;
	private ObservacaoPedidoDevolucao observacao;

	@Column(length = 20)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Only the date part is stored, so any time of day in the Date is dropped in the column.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Both JPA and Hibernate cascades apply (persist, merge, refresh and save-update), so saving
	 * or updating the order also saves a new or changed proposal. Removal is not cascaded, so
	 * deleting an order leaves its proposal in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
	public Proposta getProposta() {
		return proposta;
	}
	public void setProposta(Proposta proposta) {
		this.proposta = proposta;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public StatusPedido getStatus() {
		return status;
	}
	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Moeda getMoeda() {
		return moeda;
	}
	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * Cascade ALL ties the observation's lifecycle to the order, including removal: deleting the
	 * order also deletes its observation.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ObservacaoPedidoDevolucao getObservacao() {
		return observacao;
	}
	public void setObservacao(ObservacaoPedidoDevolucao observacao) {
		this.observacao = observacao;
	}

}
