/*
 * Describes one convenio: its identifier, name and type, due day, value, version and active flag,
 * plus cnpj, codPessoa, conveniado, matricula and an authorization code. DadosCupomDelphi holds a
 * list of these in its convenios field, next to its own vlrConvenio total.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Date;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados convenio java importacao ecf).
 */
public class DadosConvenioJavaImportacaoECF {

	/**
	 * idConvenioCartao is a String identifier, unlike the Long ids used by the CST and client
	 * records.
	 */
	private String idConvenioCartao;
	private String nome;
	private String tipo;
	private Integer diaVencimento;
	/**
	 * vlrConvenio here belongs to one entry; nothing in this class relates it to the coupon's own
	 * vlrConvenio total.
	 */
	private Double vlrConvenio;
	/**
	 * version is a Date stored by reference, so mutating the returned object changes this record.
	 */
	private Date version;
	private String ativo;
	private String cnpj;
	private String codPessoa;
	private String conveniado;
	private String matricula;
	private String codAutorizacao;

	public String getIdConvenioCartao() {
		return idConvenioCartao;
	}

	public void setIdConvenioCartao(String idConvenioCartao) {
		this.idConvenioCartao = idConvenioCartao;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public Double getVlrConvenio() {
		return vlrConvenio;
	}

	public void setVlrConvenio(Double vlrConvenio) {
		this.vlrConvenio = vlrConvenio;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCodPessoa() {
		return codPessoa;
	}

	public void setCodPessoa(String codPessoa) {
		this.codPessoa = codPessoa;
	}

	public String getConveniado() {
		return conveniado;
	}

	public void setConveniado(String conveniado) {
		this.conveniado = conveniado;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getCodAutorizacao() {
		return codAutorizacao;
	}

	public void setCodAutorizacao(String codAutorizacao) {
		this.codAutorizacao = codAutorizacao;
	}
}
