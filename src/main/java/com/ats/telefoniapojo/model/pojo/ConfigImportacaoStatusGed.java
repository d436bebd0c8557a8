/*
 * Records where each value of a status import sits in a sheet. It holds a first row plus nine
 * column references: sale date, phone number, colunaStatusGed, status change date, IMEI,
 * colunaCustCode, CPF, user and colunaProtocoloGed. It carries no logic beyond getters and
 * setters.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Classe para configuração de importação de status ged
 */
@Entity
public class ConfigImportacaoStatusGed extends PersistentImpl {

	/**
	 * A primitive int, so an unset value is 0 in memory and the column cannot hold null, unlike
	 * the String column references.
	 */
	private int linhaInicio;
	private String colunaDataVenda;
	private String colunaNumeroTelefone;
	private String colunaStatusGed;
	private String colunaDataAlteracaoStatus;
	private String colunaImei;
	private String colunaCustCode;
	private String colunaCpf;
	private String colunaUsuario;
	private String colunaProtocoloGed;

	/**
	 * Unannotated, so it maps to a column named after the property, using the provider's defaults.
	 */
	public int getLinhaInicio() {
		return linhaInicio;
	}

	public void setLinhaInicio(int linhaInicio) {
		this.linhaInicio = linhaInicio;
	}

	@Column(length = 3)
	public String getColunaDataVenda() {
		return colunaDataVenda;
	}

	public void setColunaDataVenda(String colunaDataVenda) {
		this.colunaDataVenda = colunaDataVenda;
	}

	@Column(length = 3)
	public String getColunaNumeroTelefone() {
		return colunaNumeroTelefone;
	}

	public void setColunaNumeroTelefone(String colunaNumeroTelefone) {
		this.colunaNumeroTelefone = colunaNumeroTelefone;
	}

	@Column(length = 3)
	public String getColunaStatusGed() {
		return colunaStatusGed;
	}

	public void setColunaStatusGed(String colunaStatusGed) {
		this.colunaStatusGed = colunaStatusGed;
	}

	@Column(length = 3)
	public String getColunaDataAlteracaoStatus() {
		return colunaDataAlteracaoStatus;
	}

	public void setColunaDataAlteracaoStatus(String colunaDataAlteracaoStatus) {
		this.colunaDataAlteracaoStatus = colunaDataAlteracaoStatus;
	}

	@Column(length = 3)
	public String getColunaImei() {
		return colunaImei;
	}

	public void setColunaImei(String colunaImei) {
		this.colunaImei = colunaImei;
	}

	@Column(length = 3)
	public String getColunaCustCode() {
		return colunaCustCode;
	}

	public void setColunaCustCode(String colunaCustCode) {
		this.colunaCustCode = colunaCustCode;
	}

	@Column(length = 3)
	public String getColunaCpf() {
		return colunaCpf;
	}

	public void setColunaCpf(String colunaCpf) {
		this.colunaCpf = colunaCpf;
	}

	@Column(length = 3)
	public String getColunaUsuario() {
		return colunaUsuario;
	}

	public void setColunaUsuario(String colunaUsuario) {
		this.colunaUsuario = colunaUsuario;
	}

	@Column(length = 3)
	public String getColunaProtocoloGed() {
		return colunaProtocoloGed;
	}

	public void setColunaProtocoloGed(String colunaProtocoloGed) {
		this.colunaProtocoloGed = colunaProtocoloGed;
	}

}
