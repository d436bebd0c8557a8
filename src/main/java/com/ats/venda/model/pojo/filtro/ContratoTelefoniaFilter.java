/*
 * Holds the criteria for the telephony contract search: branches, a sent-status choice, a phone, a
 * contract number and a period. Each field is nullable, and nothing here checks that they are
 * consistent with each other.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

/**
 * Filtro da consulta contrato telefonia.
 */
public class ContratoTelefoniaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 584266493001028020L;

	/**
	 * Several branches can be selected at once; null and an empty array are separate cases for the
	 * query.
	 */
	private Filial[] filiais;
	/**
	 * An enum rather than a Boolean, so the choice is not limited to yes or no; null means it was
	 * not chosen.
	 */
	private SimNaoAmbos listarEnviados;
	private Telefone telefoneHabilitado;
	/**
	 * The contract number is text, so leading zeros and non-digit characters are kept as typed.
	 */
	private String numeroContrato;
	private Periodo periodo;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public SimNaoAmbos getListarEnviados() {
		return listarEnviados;
	}

	public void setListarEnviados(SimNaoAmbos listarEnviados) {
		this.listarEnviados = listarEnviados;
	}

	public Telefone getTelefoneHabilitado() {
		return telefoneHabilitado;
	}

	public void setTelefoneHabilitado(Telefone telefoneHabilitado) {
		this.telefoneHabilitado = telefoneHabilitado;
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
