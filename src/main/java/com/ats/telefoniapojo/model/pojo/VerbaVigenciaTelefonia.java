/*
 * Budget header for one operator, regional, store type and effective date, owning the set of
 * ValorVerbaTelefonia values. Cascade ALL carries saves and deletes from the header to its values,
 * and DELETE_ORPHAN also deletes a value row once it is removed from the set.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.TipoLoja;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

@Entity
public class VerbaVigenciaTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 8252954498325201218L;

	private Operadora operadora;
	private RegionalTelefonia regionalTelefonia;
	private Date dataCadastro;
	private Date dataVigencia;
	private TipoLoja tipoLoja;

	private Set<ValorVerbaTelefonia> valores;

	public VerbaVigenciaTelefonia() {
	}

	/**
	 * Operator and regional are stored as constant names in required columns of 6 and 2
	 * characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 6, nullable = false)
	public Operadora getOperadora() {
		return operadora;
	}

	public void setOperadora(Operadora operadora) {
		this.operadora = operadora;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 2, nullable = false)
	public RegionalTelefonia getRegionalTelefonia() {
		return regionalTelefonia;
	}

	public void setRegionalTelefonia(RegionalTelefonia regionalTelefonia) {
		this.regionalTelefonia = regionalTelefonia;
	}

	/**
	 * Both dates are required and keep only the day.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(value = TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataVigencia() {
		return dataVigencia;
	}

	public void setDataVigencia(Date dataVigencia) {
		this.dataVigencia = dataVigencia;
	}

	@OneToMany(mappedBy = "verbaTelefonia", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@XmlTransient
	public Set<ValorVerbaTelefonia> getValores() {
		return valores;
	}

	public void setValores(Set<ValorVerbaTelefonia> valores) {
		this.valores = valores;
	}

	/**
	 * Lazy one-to-one to the store type, using the default join column.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	public TipoLoja getTipoLoja() {
		return tipoLoja;
	}

	public void setTipoLoja(TipoLoja tipoLoja) {
		this.tipoLoja = tipoLoja;
	}

}
