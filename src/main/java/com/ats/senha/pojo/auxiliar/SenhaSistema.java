/*
 * Mutable bean with the licence details taken from an encrypted password: client code, company,
 * validity date, sharing flag, platform, version counts, installation type, CPF/CNPJ and the
 * enabled systems. Nothing here decrypts, parses or checks anything; other code sets each field
 * and reads it back later.
 */
package com.ats.senha.pojo.auxiliar;

import com.ats.senha.pojo.enumeration.TipoInstalacao;
import com.ats.senha.pojo.enumeration.TipoRetaguarda;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Senha de licenciamento de uso do sistema. getSenha guarda o texto encriptado de onde os demais
 * campos foram lidos; os sistemas habilitados ficam mapeados pela sigla.
 */
public class SenhaSistema implements Serializable {

	private static final long serialVersionUID = 1L;

	private String senha;
	private String codigoCliente;
	private String empresa;
	/**
	 * Nothing here compares this date with the current date; any expiry check happens in the code
	 * that reads it.
	 */
	private Date dataValidade;
	/**
	 * compartilhado, versao and versoesAdicionais are primitives, so an instance that was never
	 * filled reports false and 0 rather than null.
	 */
	private boolean compartilhado;
	private TipoRetaguarda retaguarda;
	private int versao;
	private int versoesAdicionais;
	private TipoInstalacao tipoInstalacao;
	private String cpfCnpj;
	/**
	 * Null until set; setSistemas stores the given map itself, so changes made through getSistemas
	 * or to the original map are seen by this object.
	 */
	private Map<String, InformacaoSistema> sistemas;

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public boolean isCompartilhado() {
		return compartilhado;
	}

	public void setCompartilhado(boolean compartilhado) {
		this.compartilhado = compartilhado;
	}

	public TipoRetaguarda getRetaguarda() {
		return retaguarda;
	}

	public void setRetaguarda(TipoRetaguarda retaguarda) {
		this.retaguarda = retaguarda;
	}

	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public int getVersoesAdicionais() {
		return versoesAdicionais;
	}

	public void setVersoesAdicionais(int versoesAdicionais) {
		this.versoesAdicionais = versoesAdicionais;
	}

	public TipoInstalacao getTipoInstalacao() {
		return tipoInstalacao;
	}

	public void setTipoInstalacao(TipoInstalacao tipoInstalacao) {
		this.tipoInstalacao = tipoInstalacao;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public Map<String, InformacaoSistema> getSistemas() {
		return sistemas;
	}

	public void setSistemas(Map<String, InformacaoSistema> sistemas) {
		this.sistemas = sistemas;
	}
}
