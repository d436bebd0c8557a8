/*
 * Envers revision entity using property access, since its mapping annotations sit on the getters;
 * Envers creates an instance for each revision and passes it to AtsRevisionListener before saving
 * it.
 */
package com.ats.auditoria.model.pojo;

import com.ats.auditoria.service.impl.AtsRevisionListener;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * One audit revision (Envers): when, by whom, and per entity class the count of changes
 * (entidades, keyed by class name).
 */
@Entity
@RevisionEntity(AtsRevisionListener.class)
public class RevisaoEntidade implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Date dataHora;
	private Usuario usuario;
	private Map<String, RevisaoEntidadeModificada> entidades;

	/**
	 * The generated key doubles as the revision number, so rows in the audit tables refer to it.
	 */
	@Id
	@GeneratedValue
	@RevisionNumber
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Envers stores the revision time here; TIMESTAMP keeps both the date and the time of day.
	 */
	@RevisionTimestamp
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}
	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * LAZY: the user is loaded only when first read, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@OneToMany(mappedBy = "revisao", cascade = CascadeType.ALL)
	@MapKey(name = "entidade")
	public Map<String, RevisaoEntidadeModificada> getEntidades() {
		return entidades;
	}
	public void setEntidades(Map<String, RevisaoEntidadeModificada> entidades) {
		this.entidades = entidades;
	}

}
