package com.ats.venda.model.pojo.consulta.meta;

import java.io.Serializable;

/**
 * One row per person and meta type, splitting the goal, realized and trend figures into quantity
 * and value pairs, where RelatorioMetaItem holds one value of each. The meta type is kept as a
 * code string and a description string, and nothing ties the code to the description.
 */
public class RelatorioMetaDadoItem implements Serializable {

	private String codigoTipoMeta;

	private String descricaoTipoMeta;

	/**
	 * idPessoa and codigoPessoa are separate fields, and setting one does not update the other.
	 */
	private Long idPessoa;

	private String codigoPessoa;

	private String nomePessoa;

	/**
	 * All figures are Double wrappers that are null until set, so unboxing an unset figure throws
	 * NullPointerException. Sums carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private Double metaQuantidade;

	private Double metaValor;

	private Double realizadoQuantidade;

	private Double realizadoValor;

	/**
	 * The Qtd and Perc trend pairs are stored as given, and no percentage is derived from the
	 * other figures here.
	 */
	private Double tendenciaQuantidadeQtd;

	private Double tendenciaQuantidadePerc;

	private Double tendenciaValorQtd;

	private Double tendenciaValorPerc;

	public RelatorioMetaDadoItem() {
		super();
	}

	/**
	 * @return the codigoPessoa
	 */
	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	/**
	 * @param codigoPessoa the codigoPessoa to set
	 */
	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	/**
	 * @return the codigoTipoMeta
	 */
	public String getCodigoTipoMeta() {
		return codigoTipoMeta;
	}

	/**
	 * @param codigoTipoMeta the codigoTipoMeta to set
	 */
	public void setCodigoTipoMeta(String codigoTipoMeta) {
		this.codigoTipoMeta = codigoTipoMeta;
	}

	/**
	 * @return the descricaoTipoMeta
	 */
	public String getDescricaoTipoMeta() {
		return descricaoTipoMeta;
	}

	/**
	 * @param descricaoTipoMeta the descricaoTipoMeta to set
	 */
	public void setDescricaoTipoMeta(String descricaoTipoMeta) {
		this.descricaoTipoMeta = descricaoTipoMeta;
	}

	/**
	 * @return the idPessoa
	 */
	public Long getIdPessoa() {
		return idPessoa;
	}

	/**
	 * @param idPessoa the idPessoa to set
	 */
	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	/**
	 * @return the metaQuantidade
	 */
	public Double getMetaQuantidade() {
		return metaQuantidade;
	}

	/**
	 * @param metaQuantidade the metaQuantidade to set
	 */
	public void setMetaQuantidade(Double metaQuantidade) {
		this.metaQuantidade = metaQuantidade;
	}

	/**
	 * @return the metaValor
	 */
	public Double getMetaValor() {
		return metaValor;
	}

	/**
	 * @param metaValor the metaValor to set
	 */
	public void setMetaValor(Double metaValor) {
		this.metaValor = metaValor;
	}

	/**
	 * @return the nomePessoa
	 */
	public String getNomePessoa() {
		return nomePessoa;
	}

	/**
	 * @param nomePessoa the nomePessoa to set
	 */
	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	/**
	 * @return the realizadoValor
	 */
	public Double getRealizadoValor() {
		return realizadoValor;
	}

	/**
	 * @param realizadoValor the realizadoValor to set
	 */
	public void setRealizadoValor(Double realizadoValor) {
		this.realizadoValor = realizadoValor;
	}

	/**
	 * @return the realizadoQuantidade
	 */
	public Double getRealizadoQuantidade() {
		return realizadoQuantidade;
	}

	/**
	 * @param realizadoQuantidade the realizadoQuantidade to set
	 */
	public void setRealizadoQuantidade(Double realizadoQuantidade) {
		this.realizadoQuantidade = realizadoQuantidade;
	}

	/**
	 * @return the tendenciaQuantidadePerc
	 */
	public Double getTendenciaQuantidadePerc() {
		return tendenciaQuantidadePerc;
	}

	/**
	 * @param tendenciaQuantidadePerc the tendenciaQuantidadePerc to set
	 */
	public void setTendenciaQuantidadePerc(Double tendenciaQuantidadePerc) {
		this.tendenciaQuantidadePerc = tendenciaQuantidadePerc;
	}

	/**
	 * @return the tendenciaQuantidadeQtd
	 */
	public Double getTendenciaQuantidadeQtd() {
		return tendenciaQuantidadeQtd;
	}

	/**
	 * @param tendenciaQuantidadeQtd the tendenciaQuantidadeQtd to set
	 */
	public void setTendenciaQuantidadeQtd(Double tendenciaQuantidadeQtd) {
		this.tendenciaQuantidadeQtd = tendenciaQuantidadeQtd;
	}

	/**
	 * @return the tendenciaValorPerc
	 */
	public Double getTendenciaValorPerc() {
		return tendenciaValorPerc;
	}

	/**
	 * @param tendenciaValorPerc the tendenciaValorPerc to set
	 */
	public void setTendenciaValorPerc(Double tendenciaValorPerc) {
		this.tendenciaValorPerc = tendenciaValorPerc;
	}

	/**
	 * @return the tendenciaValorQtd
	 */
	public Double getTendenciaValorQtd() {
		return tendenciaValorQtd;
	}

	/**
	 * @param tendenciaValorQtd the tendenciaValorQtd to set
	 */
	public void setTendenciaValorQtd(Double tendenciaValorQtd) {
		this.tendenciaValorQtd = tendenciaValorQtd;
	}

}
