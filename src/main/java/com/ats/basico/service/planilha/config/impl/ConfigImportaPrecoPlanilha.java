/*
 * Holds the spreadsheet-facing form of a price import configuration, the object that
 * ImportaPrecoPlanilhaService saves and loads. It carries the description, branches, tab name,
 * optional validity cell, the code and value column lists and a sample spreadsheet. A null id
 * makes the service insert a new configuration, and a non-null id makes it update the stored one.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.planilha.Planilha;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("javadoc")
public class ConfigImportaPrecoPlanilha implements Serializable {

	private Long id;
	private String descricao;
	private Collection<Filial> filiais;
	/**
	 * On save this tab is used for the validity cell and every code column. On load it comes from
	 * the validity tab, then from the last code column with a non-blank tab.
	 */
	private String nomeGuia;
	/**
	 * If this is null or its cell name is blank, the configuration is saved as not importing
	 * validity.
	 */
	private VigenciaConfigImportaPrecoPlanilha vigencia;
	/**
	 * A null list saves no code columns, because the reset before saving clears the stored ones.
	 */
	private List<ColunaCodigoConfigImportaPrecoPlanilha> colunasCodigo;
	private List<ColunaValorConfigImportaPrecoPlanilha> colunasValor;
	/**
	 * Saved as a serialized byte array and restored by deserializing it on load.
	 */
	private Planilha planilha;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	public String getNomeGuia() {
		return nomeGuia;
	}

	public void setNomeGuia(String nomeGuia) {
		this.nomeGuia = nomeGuia;
	}

	public VigenciaConfigImportaPrecoPlanilha getVigencia() {
		return vigencia;
	}

	public void setVigencia(VigenciaConfigImportaPrecoPlanilha vigencia) {
		this.vigencia = vigencia;
	}

	public List<ColunaCodigoConfigImportaPrecoPlanilha> getColunasCodigo() {
		return colunasCodigo;
	}
	
	public void setColunasCodigo(List<ColunaCodigoConfigImportaPrecoPlanilha> colunasCodigo) {
		this.colunasCodigo = colunasCodigo;
	}

	public List<ColunaValorConfigImportaPrecoPlanilha> getColunasValor() {
		return colunasValor;
	}
	
	public void setColunasValor(List<ColunaValorConfigImportaPrecoPlanilha> colunasValor) {
		this.colunasValor = colunasValor;
	}

	public Planilha getPlanilha() {
		return planilha;
	}
	
	public void setPlanilha(Planilha planilha) {
		this.planilha = planilha;
	}

}
