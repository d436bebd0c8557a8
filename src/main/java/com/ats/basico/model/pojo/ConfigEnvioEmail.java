/*
 * Persistent settings for sending e-mail: port, sending server, user, password and whether the
 * server requires authentication, mapped to table configenvioemail. Unlike the entities around it,
 * it is neither audited nor indexed, so the password never reaches revision tables or the search
 * index.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.validator.NotNull;

@Entity
@Table(name = "configenvioemail")
public class ConfigEnvioEmail extends PersistentImpl {

	private static final long serialVersionUID = 4608156243490002940L;
	private Integer porta;
	private String senha;
	private String servidorEnvio;
	private Boolean servidorRequerAutentificacao;
	private String usuario;
	
	/**
	 * Hibernate Validator rejects a null port, although the column itself is not declared
	 * non-null.
	 */
	@Column
	@NotNull
	public Integer getPorta() {
		return porta;
	}

	public void setPorta(Integer porta) {
		this.porta = porta;
	}

	@Column(length = 100)
	@NotNull
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	@Column(length = 100)
	@NotNull
	public String getServidorEnvio() {
		return servidorEnvio;
	}

	public void setServidorEnvio(String servidorEnvio) {
		this.servidorEnvio = servidorEnvio;
	}

	@Column
	public Boolean getServidorRequerAutentificacao() {
		return servidorRequerAutentificacao;
	}

	public void setServidorRequerAutentificacao(
			Boolean servidorRequerAutentificacao) {
		this.servidorRequerAutentificacao = servidorRequerAutentificacao;
	}

	@Column(length = 100)
	@NotNull
	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
