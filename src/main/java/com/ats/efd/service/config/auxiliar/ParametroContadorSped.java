/*
 * Carries the accountant's identification, address and contact data as fourteen mutable JavaBean
 * properties. Each setter only assigns and each getter only returns, with no checks or formatting.
 */
package com.ats.efd.service.config.auxiliar;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;

import java.io.Serializable;

/**
 * Accountant data of the 0100 record. Filled by SpedConfiguracaoServiceImpl through reflection:
 * each property is set from the ParametroContadorSpedService method whose name matches its getter.
 */
public class ParametroContadorSped implements Serializable {

	private static final long serialVersionUID = 4712236093471623181L;

	private String nome;
	/**
	 * cpf and cnpj are separate String properties, and nothing in the class requires one, both or
	 * neither to be set.
	 */
	private String cpf;
	private String cnpj;
	private String crc;
	/**
	 * The postal code, and below it the number, phone and fax, are Strings, so leading zeros and
	 * punctuation are kept exactly as set.
	 */
	private String cep;
	private String endereco;
	private String numero;
	private String complemento;
	private String bairro;
	/**
	 * Estado and Cidade are held as object references, not as names or codes. Since the class is
	 * Serializable, serializing an instance with these set works only if those objects are
	 * serializable too.
	 */
	private Estado estado;
	private Cidade cidade;
	private String telefone;
	private String fax;
	private String email;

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

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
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

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
