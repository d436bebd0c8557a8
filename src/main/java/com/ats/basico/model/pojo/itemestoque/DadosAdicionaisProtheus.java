/*
 * Extra data holding three short optional codes: tipoEntrada and tipoSaida of up to three
 * characters each, and codigoProtheus of up to fifteen.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosAdicionaisProtheus extends DadosAdicionais {

	private static final long serialVersionUID = 5296504418062499900L;
	
	private String tipoEntrada;
	private String tipoSaida;
	private String codigoProtheus;
	
	/**
	 * None of these columns is marked non-null, so any of the three may be null; values longer
	 * than the column length do not fit.
	 */
	@Column(length = 3)
	public String getTipoEntrada() {
		return tipoEntrada;
	}

	public void setTipoEntrada(String tipoEntrada) {
		this.tipoEntrada = tipoEntrada;
	}

	@Column(length = 3)
	public String getTipoSaida() {
		return tipoSaida;
	}

	public void setTipoSaida(String tipoSaida) {
		this.tipoSaida = tipoSaida;
	}

	@Column(length = 15)
	public String getCodigoProtheus() {
		return codigoProtheus;
	}

	public void setCodigoProtheus(String codigoProtheus) {
		this.codigoProtheus = codigoProtheus;
	}
	
}
