/*
 * Carries one row of the person search as flat values, with address and phone data spread over
 * separate columns instead of related objects. Each setter stores its value and each getter
 * returns it unchanged; the class adds no logic of its own beyond what PersistentImpl brings.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Linha da pesquisa otimizada de pessoas: as colunas que PessoaDAOImpl.projectionDadosPesquisaPessoa
 * projeta, com os mesmos nomes.
 */
public class DadoPesquisaPessoa extends PersistentImpl {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1090181494763159929L;

	/**
	 * Because rows are filled by column name, renaming any field or its setter requires the
	 * matching alias in the projection to be renamed as well.
	 */
	private String codigo;
	private String nome;
	/**
	 * CPF and CNPJ are separate fields, so a row may carry either one, and the other is then
	 * whatever the projection returned, possibly null.
	 */
	private String cpf;
	private String cnpj;
	private String nomeFantasia;
	/**
	 * Boxed Boolean, so it can be null as well as true or false; unboxing it directly in a
	 * condition would throw when null.
	 */
	private Boolean ativo;
	private String email;
	/**
	 * The address is flattened into type, street, number, complement, district, CEP, city and
	 * state, all as Strings, so no lookup of related entities is needed to show a row.
	 */
	private String tipoEndereco;
	private String logradouro;
	/**
	 * Kept as a String, so values that are not purely numeric fit without conversion.
	 */
	private String numeroEndereco;
	private String complementoEndereco;
	private String bairro;
	private String cep;
	private String cidade;
	private String uf;
	/**
	 * Each phone is split into area code and number; a full number is formed by joining the pair,
	 * for example DDD "11" with fone "5555-0000".
	 */
	private String telefoneDdd;
	private String telefoneFone;
	private String celularDdd;
	private String celularFone;
	private String faxDdd;
	private String faxFone;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTipoEndereco() {
		return tipoEndereco;
	}

	public void setTipoEndereco(String tipoEndereco) {
		this.tipoEndereco = tipoEndereco;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}

	public String getComplementoEndereco() {
		return complementoEndereco;
	}

	public void setComplementoEndereco(String complementoEndereco) {
		this.complementoEndereco = complementoEndereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getTelefoneDdd() {
		return telefoneDdd;
	}

	public void setTelefoneDdd(String telefoneDdd) {
		this.telefoneDdd = telefoneDdd;
	}

	public String getTelefoneFone() {
		return telefoneFone;
	}

	public void setTelefoneFone(String telefoneFone) {
		this.telefoneFone = telefoneFone;
	}

	public String getCelularDdd() {
		return celularDdd;
	}

	public void setCelularDdd(String celularDdd) {
		this.celularDdd = celularDdd;
	}

	public String getCelularFone() {
		return celularFone;
	}

	public void setCelularFone(String celularFone) {
		this.celularFone = celularFone;
	}

	public String getFaxDdd() {
		return faxDdd;
	}

	public void setFaxDdd(String faxDdd) {
		this.faxDdd = faxDdd;
	}

	public String getFaxFone() {
		return faxFone;
	}

	public void setFaxFone(String faxFone) {
		this.faxFone = faxFone;
	}
}
