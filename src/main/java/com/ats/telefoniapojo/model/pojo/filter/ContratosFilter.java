/*
 * Holds contract search criteria: device and SIM identifiers, phone numbers, contract text, an
 * order code, branches and statuses. Only setCodigoPedido transforms its input; every other
 * accessor stores and returns values unchanged.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.telefoniapojo.enumeration.StatusContrato;

public class ContratosFilter {

	private String imei;
	private String iccid;
	private String numeroTelefone;
	private String numeroTelefoneProvisorio;
	private String contrato;

	private Integer codigoPedido;

	/**
	 * Arrays are kept by reference, so changes to the caller's array show through the getter.
	 */
	private Filial[] filiais;

	private StatusContrato[] statusContrato;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	public String getNumeroTelefoneProvisorio() {
		return numeroTelefoneProvisorio;
	}

	public void setNumeroTelefoneProvisorio(String numeroTelefoneProvisorio) {
		this.numeroTelefoneProvisorio = numeroTelefoneProvisorio;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	/**
	 * Treats 0 the same as null: setCodigoPedido(0) leaves getCodigoPedido() returning null, so a
	 * zero code is never stored, while 15 is stored as 15.
	 */
	public void setCodigoPedido(Integer codigoPedido) {
		if ( codigoPedido == null || codigoPedido.equals( 0 ) ) {
			codigoPedido = null;
		}

		this.codigoPedido = codigoPedido;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public StatusContrato[] getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato[] statusContrato) {
		this.statusContrato = statusContrato;
	}

}
