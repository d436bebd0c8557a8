/*
 * Serializable carrier of one person's contact and address data: pessoaId and codigoPessoa, nome
 * fantasia, logradouro, bairro, cidade, estado, a full-address string, telefone, celular, fax and
 * email. Every accessor stores or returns its field directly with no checks or formatting.
 */
package com.ats.financeiro.model.pojo.auxiliar;


import java.io.Serializable;

public class DadosPessoaConsultaVencimento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bairro;
	private String celular;
	private String cidade;
	private String email;
	/**
	 * Independent of logradouro, bairro, cidade and estado; setting those does not rebuild this
	 * string, so a caller keeps the two consistent.
	 */
	private String enderecoCompleto;
	private String estado;
	private String fax;
	private String logradouro;
	private String nomeFantasia;
	/**
	 * Long wrapper, so an unset id is null rather than 0.
	 */
	private Long pessoaId;
	private String telefone;
	/**
	 * A String kept apart from the numeric pessoaId; nothing here links or checks the two.
	 */
	private String codigoPessoa;

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEnderecoCompleto() {
		return enderecoCompleto;
	}

	public void setEnderecoCompleto(String enderecoCompleto) {
		this.enderecoCompleto = enderecoCompleto;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public Long getPessoaId() {
		return pessoaId;
	}

	public void setPessoaId(Long pessoaId) {
		this.pessoaId = pessoaId;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}
}
