package com.ats.venda.model.pojo.consulta.meta;

import com.ats.venda.model.pojo.enumeration.TipoMeta;

import java.io.Serializable;

/**
 * Single-figure form of a goal row. It holds one meta, realized and trend pair instead of the
 * quantity and value split in RelatorioMetaDadoItem.
 */
public class RelatorioMetaItem implements Serializable {

	/**
	 * The TipoMeta and its code and description strings are set separately, so they can disagree.
	 * Nothing here derives the strings from tipoMeta.
	 */
	private TipoMeta tipoMeta;

	private String codigoTipoMeta;

	private String descricaoTipoMeta;

	private Long idPessoa;

	private String codigoPessoa;

	private String nomePessoa;

	/**
	 * These are Double wrappers that are null until set, so unboxing an unset value throws
	 * NullPointerException.
	 */
	private Double valorMeta;

	private Double realizado;

	/**
	 * tendenciaQtd and tendenciaPerc are stored as given, and neither is computed from valorMeta
	 * or realizado here.
	 */
	private Double tendenciaQtd;

	private Double tendenciaPerc;

	public RelatorioMetaItem() {
		super();
	}

	/**
	 * @return the tipoMeta
	 */
	public TipoMeta getTipoMeta() {
		return tipoMeta;
	}

	/**
	 * @param tipoMeta the tipoMeta to set
	 */
	public void setTipoMeta(TipoMeta tipoMeta) {
		this.tipoMeta = tipoMeta;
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
	 * @return the valorMeta
	 */
	public Double getValorMeta() {
		return valorMeta;
	}

	/**
	 * @param valorMeta the valorMeta to set
	 */
	public void setValorMeta(Double valorMeta) {
		this.valorMeta = valorMeta;
	}

	/**
	 * @return the realizado
	 */
	public Double getRealizado() {
		return realizado;
	}

	/**
	 * @param realizado the realizado to set
	 */
	public void setRealizado(Double realizado) {
		this.realizado = realizado;
	}

	/**
	 * @return the tendenciaQtd
	 */
	public Double getTendenciaQtd() {
		return tendenciaQtd;
	}

	/**
	 * @param tendenciaQtd the tendenciaQtd to set
	 */
	public void setTendenciaQtd(Double tendenciaQtd) {
		this.tendenciaQtd = tendenciaQtd;
	}

	/**
	 * @return the tendenciaPerc
	 */
	public Double getTendenciaPerc() {
		return tendenciaPerc;
	}

	/**
	 * @param tendenciaPerc the tendenciaPerc to set
	 */
	public void setTendenciaPerc(Double tendenciaPerc) {
		this.tendenciaPerc = tendenciaPerc;
	}

}
