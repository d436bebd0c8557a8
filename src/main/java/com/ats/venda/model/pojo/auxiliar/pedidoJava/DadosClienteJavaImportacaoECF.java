/*
 * Holds a client's registration data: identifiers, document and contact fields, an active flag, a
 * version and two complete address blocks. The fields without the Ent suffix form one address, and
 * the fields ending in Ent form a second, parallel one. Nothing copies one block into the other,
 * so each must be set separately. Every field starts null and is stored and returned unchanged.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cliente java importacao ecf).
 */
public class DadosClienteJavaImportacaoECF {

	/**
	 * codigo is a String code while id is a Long; the two are independent, and neither is derived
	 * from the other here.
	 */
	private String codigo;
	private String nome;
	private String cnpj;
	/**
	 * cnpj and cpf are separate fields, and nothing here ensures that only one of them is set.
	 */
	private String ie;
	private String im;
	private String cpf;
	private String fone;
	private String celular;
	private String email;
	private Long id;
	/**
	 * version is a String in this class, not a Date as in the classification and convenio records.
	 */
	private String version;
	/**
	 * ativo is kept as text, so whatever flag value the caller uses is stored as given.
	 */
	private String ativo;
	private String logradouro;
	/**
	 * nro is a String, so numbers containing letters or blanks are kept as given.
	 */
	private String nro;
	private String complemento;
	private String bairro;
	private String cidade;
	/**
	 * codIBGE is an Integer that may be null; unboxing it into an int without a check throws
	 * NullPointerException.
	 */
	private Integer codIBGE;
	private String uf;
	private String cep;
	/**
	 * The Ent block starts here and mirrors logradouro through cep. codIBGEEnt is likewise an
	 * Integer, and ufEnt is a String.
	 */
	private String bairroEnt;
	private String cepEnt;
	private String cidadeEnt;
	private Integer codIBGEEnt;
	private String ufEnt;
	private String complementoEnt;
	private String logradouroEnt;
	private String nroEnt;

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

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public Integer getCodIBGE() {
		return codIBGE;
	}

	public void setCodIBGE(Integer codIBGE) {
		this.codIBGE = codIBGE;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getBairroEnt() {
		return bairroEnt;
	}

	public void setBairroEnt(String bairroEnt) {
		this.bairroEnt = bairroEnt;
	}

	public String getCepEnt() {
		return cepEnt;
	}

	public void setCepEnt(String cepEnt) {
		this.cepEnt = cepEnt;
	}

	public String getCidadeEnt() {
		return cidadeEnt;
	}

	public void setCidadeEnt(String cidadeEnt) {
		this.cidadeEnt = cidadeEnt;
	}

	public Integer getCodIBGEEnt() {
		return codIBGEEnt;
	}

	public void setCodIBGEEnt(Integer codIBGEEnt) {
		this.codIBGEEnt = codIBGEEnt;
	}

	public String getUfEnt() {
		return ufEnt;
	}

	public void setUfEnt(String ufEnt) {
		this.ufEnt = ufEnt;
	}

	public String getComplementoEnt() {
		return complementoEnt;
	}

	public void setComplementoEnt(String complementoEnt) {
		this.complementoEnt = complementoEnt;
	}

	public String getLogradouroEnt() {
		return logradouroEnt;
	}

	public void setLogradouroEnt(String logradouroEnt) {
		this.logradouroEnt = logradouroEnt;
	}

	public String getNroEnt() {
		return nroEnt;
	}

	public void setNroEnt(String nroEnt) {
		this.nroEnt = nroEnt;
	}
}
