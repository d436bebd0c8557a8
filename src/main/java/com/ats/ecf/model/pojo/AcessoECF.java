/*
 * Embeddable group of six boolean permission flags and one enum-valued setting, stored as columns
 * in the table of whatever entity embeds it. Every mapping annotation sits on a getter, so JPA
 * uses property access, and each getter/setter pair must stay matched to its field.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class AcessoECF implements Serializable {

	private static final long serialVersionUID = 8790170665711044627L;

	/**
	 * Primitive booleans start as false, which already meets the NOT NULL columns, so a new
	 * instance can be saved without setting any flag.
	 */
	private boolean sangriaSuprimento;

	private boolean cancelarItem;

	private boolean cancelarUltimoCupom;

	private boolean cancelarCupomCorrente;

	private boolean emitirReducaoZ;

	private boolean aberturaGaveta;

	/**
	 * Unlike the flags, this starts as null and must be set before saving, because its column is
	 * NOT NULL.
	 */
	private PermiteBloqueiaAvisaPedeSenha historicoCliente;

	/**
	 * JPA needs this no-argument constructor to create the embeddable when it loads a row.
	 */
	public AcessoECF() {
	}

	public void setSangriaSuprimento(boolean sangriaSuprimento) {
		this.sangriaSuprimento = sangriaSuprimento;
	}

	@Column(nullable = false)
	public boolean isSangriaSuprimento() {
		return sangriaSuprimento;
	}

	public void setCancelarItem(boolean cancelarItem) {
		this.cancelarItem = cancelarItem;
	}

	@Column(nullable = false)
	public boolean isCancelarItem() {
		return cancelarItem;
	}

	@Column(nullable = false)
	public boolean isCancelarUltimoCupom() {
		return cancelarUltimoCupom;
	}

	public void setCancelarUltimoCupom(boolean cancelarUltimoCupom) {
		this.cancelarUltimoCupom = cancelarUltimoCupom;
	}

	@Column(nullable = false)
	public boolean isCancelarCupomCorrente() {
		return cancelarCupomCorrente;
	}

	public void setCancelarCupomCorrente(boolean cancelarCupomCorrente) {
		this.cancelarCupomCorrente = cancelarCupomCorrente;
	}

	public void setEmitirReducaoZ(boolean emitirReducaoZ) {
		this.emitirReducaoZ = emitirReducaoZ;
	}

	@Column(nullable = false)
	public boolean isEmitirReducaoZ() {
		return emitirReducaoZ;
	}

	public void setAberturaGaveta(boolean aberturaGaveta) {
		this.aberturaGaveta = aberturaGaveta;
	}

	@Column(nullable = false)
	public boolean isAberturaGaveta() {
		return aberturaGaveta;
	}

	public void setHistoricoCliente(PermiteBloqueiaAvisaPedeSenha historicoCliente) {
		this.historicoCliente = historicoCliente;
	}

	/**
	 * The value is stored as the enum constant's name in a 10-character column. A constant longer
	 * than 10 characters will not fit, and renaming a constant leaves rows that were already
	 * stored unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10, nullable = false)
	public PermiteBloqueiaAvisaPedeSenha getHistoricoCliente() {
		return historicoCliente;
	}
}
