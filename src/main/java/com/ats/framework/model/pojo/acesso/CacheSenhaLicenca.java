/*
 * JPA entity that caches one password per CNPJ/CPF, along with the time it was last validated and
 * the time it was last updated.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class CacheSenhaLicenca extends PersistentImpl
{
	private static final long serialVersionUID = 95072355952835993L;
	
	private String cnpjCpf;
	private Date dataHoraUltimaValidacao;
	private Date dataHoraUltimaAtualizacao;
	private String senha;
	
	/**
	 * Unique, non-null and at most 14 characters, which fits a 14-digit CNPJ or an 11-digit CPF
	 * written without punctuation, so there is one row per document.
	 */
	@Column(length=14, nullable=false, unique=true)
	public String getCnpjCpf() {
		return cnpjCpf;
	}
	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}
	
	/**
	 * Required timestamp, so a row cannot be saved until a validation time is set.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable=false)
	public Date getDataHoraUltimaValidacao() {
		return dataHoraUltimaValidacao;
	}
	public void setDataHoraUltimaValidacao(Date dataHoraUltimaValidacao) {
		this.dataHoraUltimaValidacao = dataHoraUltimaValidacao;
	}
	
	/**
	 * Nullable, unlike the validation timestamp above.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraUltimaAtualizacao() {
		return dataHoraUltimaAtualizacao;
	}
	public void setDataHoraUltimaAtualizacao(Date dataHoraUltimaAtualizacao) {
		this.dataHoraUltimaAtualizacao = dataHoraUltimaAtualizacao;
	}
	
	/**
	 * Mapped as a LOB, so the stored value is not bound to a fixed column length.
	 */
	@Lob
	public String getSenha() {
		return senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}
}
