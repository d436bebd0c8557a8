/*
 * Persists one expected telephony amount against a contract, with the amount expected, the amount
 * received and a note on it, an optional adjusted amount, and whether it is settled. The contract,
 * both amounts and the settled flag are required by both validator and column. The VerbaTelefonia
 * link and the adjustment may be left null.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.operadora.model.pojo.VerbaTelefonia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class VerbaTelefoniaReceber extends PersistentImpl {

	private ContratoTelefonia contratoTelefonia;
	private VerbaTelefonia verbaTelefonia;
	private Double valorEsperado;
	private Double valorRecebido;
	private String observacaoValorRecebido;
	private Double valorAjustado;
	private Boolean liquidado;
	
	public VerbaTelefoniaReceber() {
	}

	@NotNull
    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(nullable=false)
	public ContratoTelefonia getContratoTelefonia() {
		return contratoTelefonia;
	}

	public void setContratoTelefonia(ContratoTelefonia contratoTelefonia) {
		this.contratoTelefonia = contratoTelefonia;
	}

    @ManyToOne(fetch=FetchType.EAGER)
	public VerbaTelefonia getVerbaTelefonia() {
		return verbaTelefonia;
	}

	public void setVerbaTelefonia(VerbaTelefonia verbaTelefonia) {
		this.verbaTelefonia = verbaTelefonia;
	}

	@Column(precision = 2, nullable = false)
	@NotNull
	public Double getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(Double valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	@Column(precision = 2, nullable = false)
	@NotNull
	public Double getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(Double valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	/**
	 * Note capped at 50 characters.
	 */
	@Column(length = 50)
	public String getObservacaoValorRecebido() {
		return observacaoValorRecebido;
	}

	public void setObservacaoValorRecebido(String observacaoValorRecebido) {
		this.observacaoValorRecebido = observacaoValorRecebido;
	}
	
	/**
	 * The only amount that may be null, so code reading it must handle an absent adjustment.
	 */
	@Column(precision = 2)
	public Double getValorAjustado() {
		return valorAjustado;
	}

	public void setValorAjustado(Double valorAjustado) {
		this.valorAjustado = valorAjustado;
	}

	/**
	 * A Boolean wrapper but required, so a new instance starts with null and fails validation
	 * until set to true or false.
	 */
	@NotNull
	@Column(nullable = false)
	public Boolean getLiquidado() {
		return liquidado;
	}

	public void setLiquidado(Boolean liquidado) {
		this.liquidado = liquidado;
	}
	
}
