/*
 * Holds the connection data of one database as a mutable bean with one getter and setter per
 * field. The setters store values exactly as given, with no validation or derivation, so
 * tipoBanco, nomeBanco, host and porta agree with url only as far as the code that fills them
 * makes them agree.
 */
package com.ats.framework.model.dao.impl;

import java.io.Serializable;

/**
 * Dados de conexão de um banco: driver, URL e credenciais, e o tipo, o nome, o host e a porta tirados
 * da URL.
 */
public class DatabaseConnectionInfo implements Serializable {

	/**
	 * No field is transient, so the whole state, senha included, is part of the serialized form.
	 */
	private static final long	serialVersionUID	= 1L;

	private String	nomeDriver;
	private String	url;
	private String	usuario;
	private String	senha;
	private String	tipoBanco;
	private String	nomeBanco;
	private String	host;
	/**
	 * As an int it reads 0 until setPorta is called, while every String field reads null.
	 */
	private int	porta;

	public String getNomeDriver() {
		return nomeDriver;
	}

	public void setNomeDriver(String nomeDriver) {
		this.nomeDriver = nomeDriver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getTipoBanco() {
		return tipoBanco;
	}

	public void setTipoBanco(String tipoBanco) {
		this.tipoBanco = tipoBanco;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}
}
