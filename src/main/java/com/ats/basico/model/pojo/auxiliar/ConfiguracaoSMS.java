/*
 * Serializable pair of the user and password for the SMS service. Both values are set only through
 * the constructor and exposed through getters, with no setters.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Usuário e senha do serviço de envio de SMS.
 */
public class ConfiguracaoSMS implements Serializable {

	private static final long serialVersionUID = 4394134558381074336L;

	private String usuario;
	private String senha;

	public String getUsuario() {
		return usuario;
	}

	public String getSenha() {
		return senha;
	}

	public ConfiguracaoSMS(String usuario, String senha) {
		this.usuario = usuario;
		this.senha = senha;
	}
}
