/*
 * Persistent proposal: a dated amount offered to a client, linked to a salesperson, a status and a
 * project, plus a free-text external project reference. Its references are lazy many-to-one links
 * with no cascade, so the related rows load only on access and are not saved along with the
 * proposal.
 */
package com.ats.representacao.model.pojo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Proposta de representação feita a um cliente dentro de um projeto.
 */
@Entity
public class Proposta extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date data;
	private String projetoExterno;
	private BigDecimal valor;
	private Cliente cliente;
	private Vendedor vendedor;
	private StatusProposta status;
	private Projeto projeto;

	/**
	 * Stored as a date only, so any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Free text of up to 100 characters, separate from the projeto reference below.
	 */
	@Column(length = 100)
	public String getProjetoExterno() {
		return projetoExterno;
	}
	public void setProjetoExterno(String projetoExterno) {
		this.projetoExterno = projetoExterno;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 digits before the decimal point and 2 after, for
	 * example 9999999999999.99.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * No cascade on this or the other references, so each must point to an entity that is already
	 * persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public StatusProposta getStatus() {
		return status;
	}
	public void setStatus(StatusProposta status) {
		this.status = status;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Projeto getProjeto() {
		return projeto;
	}
	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

}
