package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Type;

/**
 * Parâmetro do sistema: um valor textual (e, opcionalmente, binário) guardado sob uma chave, global
 * (sem filial) ou de uma filial.
 */
@Entity
public class Parametro extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String				chave;

	private Long				idFilial;

	private String				valor;

	private byte[]				valorBlob;

	@Column(nullable = false)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * Nulo no parâmetro global.
	 */
	@Column(name = "filial_id")
	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	@Type(type = "text")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public byte[] getValorBlob() {
		return valorBlob;
	}

	public void setValorBlob(byte[] valorBlob) {
		this.valorBlob = valorBlob;
	}
}
