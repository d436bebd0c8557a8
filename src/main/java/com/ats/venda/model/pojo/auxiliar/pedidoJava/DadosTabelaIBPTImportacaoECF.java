/*
 * Holds one row of IBPT tax-rate data: id and version, codigo and descricao, the rates aliqImp,
 * aliqNac, aliqEstadual and aliqMunicipal, the ex and tabela numbers, fonte, chave and a validity
 * range. Each property has a plain getter and setter, and nothing is validated or computed.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados tabela ibptimportacao ecf).
 */
public class DadosTabelaIBPTImportacaoECF {

	private Long id;
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing the object
	 * returned by getVersion changes this instance's value too.
	 */
	private Date version;
	private String codigo;
	private String descricao;
	/**
	 * Rates are BigDecimal, so they keep exactly the decimal digits they were given. BigDecimal is
	 * immutable, so a shared reference cannot change the stored value.
	 */
	private BigDecimal aliqImp;
	private BigDecimal aliqNac;
	private Integer ex;
	private Integer tabela;
	/**
	 * versao is text and separate from version, and setting one leaves the other unchanged.
	 */
	private String versao;
	private BigDecimal aliqEstadual;
	private BigDecimal aliqMunicipal;
	private String fonte;
	private String chave;
	/**
	 * vigenciaInicio and vigenciaFim are text with no date format enforced and no check that the
	 * start comes before the end.
	 */
	private String vigenciaInicio;
	private String vigenciaFim;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getAliqImp() {
		return aliqImp;
	}

	public void setAliqImp(BigDecimal aliqImp) {
		this.aliqImp = aliqImp;
	}

	public BigDecimal getAliqNac() {
		return aliqNac;
	}

	public void setAliqNac(BigDecimal aliqNac) {
		this.aliqNac = aliqNac;
	}

	public Integer getEx() {
		return ex;
	}

	public void setEx(Integer ex) {
		this.ex = ex;
	}

	public Integer getTabela() {
		return tabela;
	}

	public void setTabela(Integer tabela) {
		this.tabela = tabela;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public BigDecimal getAliqEstadual() {
		return aliqEstadual;
	}

	public void setAliqEstadual(BigDecimal aliqEstadual) {
		this.aliqEstadual = aliqEstadual;
	}

	public BigDecimal getAliqMunicipal() {
		return aliqMunicipal;
	}

	public void setAliqMunicipal(BigDecimal aliqMunicipal) {
		this.aliqMunicipal = aliqMunicipal;
	}

	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getVigenciaInicio() {
		return vigenciaInicio;
	}

	public void setVigenciaInicio(String vigenciaInicio) {
		this.vigenciaInicio = vigenciaInicio;
	}

	public String getVigenciaFim() {
		return vigenciaFim;
	}

	public void setVigenciaFim(String vigenciaFim) {
		this.vigenciaFim = vigenciaFim;
	}
}
