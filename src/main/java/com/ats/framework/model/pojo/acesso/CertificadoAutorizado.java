/*
 * Entity for a computer allowed to connect. It holds the certificate's key store bytes with its
 * encrypted password and subject, the machine's MAC addresses and the users allowed from it, all
 * loaded eagerly.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;

/**
 * Certificado emitido para um computador autorizado: o key store PKCS12 gerado, sua senha encriptada, o
 * subject, os endereços MAC da máquina e os usuários que podem acessar a partir dela.
 */
@Entity
public class CertificadoAutorizado extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String	nome;
	private String	subject;
	/**
	 * Kept encrypted as raw bytes; this entity never decrypts it.
	 */
	private byte[]	senhaEncriptada;
	private byte[]	certificado;
	private Set<String>	macAddresses;
	private List<Usuario>	usuarios;

	@Column(nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Subject strings can be long, so the column is widened to 1000 characters.
	 */
	@Column(length = 1000)
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public byte[] getSenhaEncriptada() {
		return senhaEncriptada;
	}

	public void setSenhaEncriptada(byte[] senhaEncriptada) {
		this.senhaEncriptada = senhaEncriptada;
	}

	public byte[] getCertificado() {
		return certificado;
	}

	public void setCertificado(byte[] certificado) {
		this.certificado = certificado;
	}

	/**
	 * The addresses live in a separate collection table and are read together with the entity, so
	 * they stay usable once the session closes.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	public Set<String> getMacAddresses() {
		return macAddresses;
	}

	public void setMacAddresses(Set<String> macAddresses) {
		this.macAddresses = macAddresses;
	}

	/**
	 * Many-to-many through a join table, also fetched eagerly, so loading a certificate loads its
	 * users.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	public List<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}
}
