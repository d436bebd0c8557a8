/*
 * Holds the registration-form data that both person types share: guarantor, bank details, last
 * update time, notes, references, user and evaluation. The class is abstract and uses JOINED
 * inheritance. Each concrete form is therefore a row here plus a row with the same key in its
 * subclass table, and loading one joins the two.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;

/**
 * Guarda as informações comuns da ficha cadastral; as específicas de cada
 * tipo de pessoa ficam nas subclasses.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class FichaCadastral extends PersistentImpl {

	private static final long serialVersionUID = 3608585395033897280L;

	private Pessoa avalista;

	private Collection<DadoBancario> bancos;

	private Date dataUltimaAtualizacao;

	private String observacao;

	private Collection<Contato> referencias;

	private Usuario usuario;

	private String avaliacao;

	/**
	 * Lazy, and the guarantor is a separate Pessoa that this form neither cascades to nor owns.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getAvalista() {
		return avalista;
	}

	public void setAvalista(Pessoa avalista) {
		this.avalista = avalista;
	}

	/**
	 * With no mappedBy or join column, this one-to-many goes through a join table, and cascade ALL
	 * saves or deletes the DadoBancario rows together with the form.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<DadoBancario> getBancos() {
		return bancos;
	}

	public void setBancos(Collection<DadoBancario> bancos) {
		this.bancos = bancos;
	}

	/**
	 * Stored with the time of day; nothing in this class updates it when the form changes.
	 */
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataUltimaAtualizacao() {
		return dataUltimaAtualizacao;
	}

	public void setDataUltimaAtualizacao(Date dataUltimaAtualizacao) {
		this.dataUltimaAtualizacao = dataUltimaAtualizacao;
	}

	@Type(type = "text")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Follows the same join-table and cascade rules as bancos, so deleting the form also deletes
	 * its reference Contato rows.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<Contato> getReferencias() {
		return referencias;
	}

	public void setReferencias(Collection<Contato> referencias) {
		this.referencias = referencias;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Basic
	public String getAvaliacao() {
		return avaliacao;
	}

	public void setAvaliacao(String avaliacao) {
		this.avaliacao = avaliacao;
	}
}
