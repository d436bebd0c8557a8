/*
 * JPA entity, audited by Hibernate Envers, for a card file that was read: its name and whole
 * content as text, read and processing timestamps, an md5 string and a lazily loaded Usuario.
 * Every accessor stores or returns its field directly, and Envers records changes to these fields
 * in its revisions.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;


import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ArquivoCartaoLido extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * The whole file content is one String property; no column length is set here.
	 */
	private String conteudo;
	private String nomeArquivo;

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	private Date dataHoraLeitura;
	private Date dataHoraProcessamento;
	private String md5;
	private Usuario usuario;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so two readings on the same day stay
	 * distinct.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraLeitura() {
		return dataHoraLeitura;
	}

	public void setDataHoraLeitura(Date dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}

	/**
	 * Null until the file is processed, if the caller never sets it; nothing here fills it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraProcessamento() {
		return dataHoraProcessamento;
	}

	public void setDataHoraProcessamento(Date dataHoraProcessamento) {
		this.dataHoraProcessamento = dataHoraProcessamento;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * Lazy many-to-one: the Usuario is loaded on first access, which needs an open session at that
	 * moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
