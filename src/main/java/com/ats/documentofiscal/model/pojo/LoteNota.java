/*
 * Groups incoming DocumentoEntrada records for one branch, with an entry date, a finished flag and
 * a flag telling whether the batch is to be checked in blind mode. The entity is audited. JOINED
 * inheritance gives each subclass its own table, joined to this one by primary key. All three
 * flags and the date use wrapper types, so each can be null as well as set.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy=InheritanceType.JOINED)
public class LoteNota extends PersistentImpl{

	private static final long serialVersionUID = 1983806761841409850L;
	
	private Collection<DocumentoEntrada> documentos;
	
	private Date dataEntrada;
	
	private Boolean finalizado;
	
	private Filial filial;
	
	//Atributo que aponta se o colaborador escolheu que o lote fica sendo conferido pelo modo conferencia cega
	private Boolean pendenteConferenciaCega;

	@ManyToOne(fetch=FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * finalizado can be null as well as true or false, so a test such as
	 * Boolean.TRUE.equals(getFinalizado()) avoids an unboxing NullPointerException.
	 */
	public Boolean getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Boolean finalizado) {
		this.finalizado = finalizado;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	/**
	 * With neither mappedBy nor a join column, JPA's default for this one-to-many is a join table
	 * linking LoteNota and DocumentoEntrada rows.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	public Collection<DocumentoEntrada> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Collection<DocumentoEntrada> documentos) {
		this.documentos = documentos;
	}
	
	/**
	 * The column is explicitly nullable, so null (not set) stays distinct from false when read
	 * back.
	 */
	@Column(nullable=true)
	public Boolean getPendenteConferenciaCega() {
		return pendenteConferenciaCega;
	}

	public void setPendenteConferenciaCega(Boolean pendenteConferenciaCega) {
		this.pendenteConferenciaCega = pendenteConferenciaCega;
	}

}
