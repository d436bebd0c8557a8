/*
 * Audited per-branch supplement to a Cliente. Each row ties a client to a Filial and holds, for
 * that pairing, a credit limit, protest days, a delay grace period and a VIP flag. Both links are
 * lazy many-to-one, so one client can have several rows, and the shown code does not enforce one
 * row per client and branch.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoCliente extends PersistentImpl {

	private static final long serialVersionUID = -8966518359994505973L;
	private Filial empresa;
	private Cliente cliente;
	private Double limiteCredito;
	
	private Integer diasProtesto;
	private Integer carenciaAtraso;
	private Boolean vip;
	
	@Basic
	public Integer getCarenciaAtraso() {
		return carenciaAtraso;
	}

	public void setCarenciaAtraso(Integer carenciaAtraso) {
		this.carenciaAtraso = carenciaAtraso;
	}

	/**
	 * Lazy, so the client must be read while a session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(final Cliente cliente) {
		this.cliente = cliente;
	}

	@Basic
	public Integer getDiasProtesto() {
		return diasProtesto;
	}

	public void setDiasProtesto(Integer diasProtesto) {
		this.diasProtesto = diasProtesto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Filial empresa) {
		this.empresa = empresa;
	}

	/**
	 * Same column definition as the credit limit on Cliente, so per-branch values are stored in
	 * the same form.
	 */
	@Column(length=10, precision=2)
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}
	
	@Basic
	public Boolean getVip() {
		return vip;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}
}
