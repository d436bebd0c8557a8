/*
 * Records where plan data and device data sit in an operator sheet. For each kind it holds a code
 * column and a description column, plus a first and last row for that block. Columns are short
 * text references and rows are nullable integers.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Configuração de colunas de planos da operadora
 */
@Entity
public class ConfigColunaPlanosOperadora extends PersistentImpl {

	private String colunaDescricaoPlano;
	private String colunaCodigoPlano;
	private String colunaDescricaoAparelhos;
	private String colunaCodigoAparelhos;
	/**
	 * The row bounds are Integer rather than int, so each one can be left null. The class itself
	 * does not require the start row to come before the end row.
	 */
	private Integer linhaInicialAparelho;
	private Integer linhaFinalAparelho;
	private Integer linhaInicialPlano;
	private Integer linhaFinalPlano;

	@Column(length = 3)
	public String getColunaDescricaoPlano() {
		return colunaDescricaoPlano;
	}

	public void setColunaDescricaoPlano(String colunaDescricaoPlano) {
		this.colunaDescricaoPlano = colunaDescricaoPlano;
	}

	@Column(length = 3)
	public String getColunaCodigoPlano() {
		return colunaCodigoPlano;
	}

	public void setColunaCodigoPlano(String colunaCodigoPlano) {
		this.colunaCodigoPlano = colunaCodigoPlano;
	}

	@Column(length = 3)
	public String getColunaDescricaoAparelhos() {
		return colunaDescricaoAparelhos;
	}

	public void setColunaDescricaoAparelhos(String colunaDescricaoAparelhos) {
		this.colunaDescricaoAparelhos = colunaDescricaoAparelhos;
	}

	@Column(length = 3)
	public String getColunaCodigoAparelhos() {
		return colunaCodigoAparelhos;
	}

	public void setColunaCodigoAparelhos(String colunaCodigoAparelhos) {
		this.colunaCodigoAparelhos = colunaCodigoAparelhos;
	}

	public Integer getLinhaInicialAparelho() {
		return linhaInicialAparelho;
	}

	public void setLinhaInicialAparelho(Integer linhaInicialAparelho) {
		this.linhaInicialAparelho = linhaInicialAparelho;
	}

	public Integer getLinhaFinalAparelho() {
		return linhaFinalAparelho;
	}

	public void setLinhaFinalAparelho(Integer linhaFinalAparelho) {
		this.linhaFinalAparelho = linhaFinalAparelho;
	}

	/**
	 * The plan block mirrors the device block: linhaInicialPlano and linhaFinalPlano go with
	 * colunaCodigoPlano and colunaDescricaoPlano.
	 */
	public Integer getLinhaInicialPlano() {
		return linhaInicialPlano;
	}

	public void setLinhaInicialPlano(Integer linhaInicialPlano) {
		this.linhaInicialPlano = linhaInicialPlano;
	}

	public Integer getLinhaFinalPlano() {
		return linhaFinalPlano;
	}

	public void setLinhaFinalPlano(Integer linhaFinalPlano) {
		this.linhaFinalPlano = linhaFinalPlano;
	}

}
