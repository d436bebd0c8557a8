/*
 * Holds one value column of a spreadsheet price import setup: the cell where values are read, the
 * telephony operation, and ids of the price table and special price it applies to. When saving,
 * the service turns the ids into entities fetched through BOs, and when loading it turns the
 * entities back into ids.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;

import java.io.Serializable;

@SuppressWarnings("javadoc")
public class ColunaValorConfigImportaPrecoPlanilha implements Serializable {

	private String nomeCelula;
	/**
	 * A null id saves a null price table reference and triggers no lookup.
	 */
	private Long idTabelaPreco;
	private OperacaoTelefonia operacao;
	private Long idPromocao;
	/**
	 * A null id saves a null special price reference and triggers no lookup.
	 */
	private Long idPrecoEspecial;

	public String getNomeCelula() {
		return nomeCelula;
	}

	public void setNomeCelula(String nomeCelula) {
		this.nomeCelula = nomeCelula;
	}

	public Long getIdTabelaPreco() {
		return idTabelaPreco;
	}

	public void setIdTabelaPreco(Long idTabelaPreco) {
		this.idTabelaPreco = idTabelaPreco;
	}

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	public Long getIdPromocao() {
		return idPromocao;
	}

	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}

	public Long getIdPrecoEspecial() {
		return idPrecoEspecial;
	}
	
	public void setIdPrecoEspecial(Long idPrecoEspecial) {
		this.idPrecoEspecial = idPrecoEspecial;
	}

}
