/*
 * Persists a state with its two-letter code, country, cities, default flag and ICMS rate. Envers
 * audits it together with the fields inherited from CadastroBase, and Hibernate Search indexes it.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * Guarda um estado de um país e suas cidades.
 */
@Indexed
@Audited(auditParents = CadastroBase.class)
@Entity
public class Estado extends CadastroBase {

	private static final long serialVersionUID = 144806912321709203L;
	private String uf;
	private Pais pais;
	private Set<Cidade> cidades;
	private Boolean padrao;
	private BigDecimal aliquotaIcms;

	/**
	 * Inverse side: Cidade's estado property owns the foreign key, so adding a city only to this
	 * set saves nothing until that city's estado is set; the set is also left out of XML.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "estado")
	@XmlTransient
	public Set<Cidade> getCidades() {
		return cidades;
	}

	public void setCidades(Set<Cidade> cidades) {
		this.cidades = cidades;
	}

	/**
	 * Loaded eagerly with the state and embedded in its search document, so the country's indexed
	 * fields can be queried through Estado. Both the validator and the column require it.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(nullable = false)
	@DescricaoPropriedade("País")
	@IndexedEmbedded
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@NotEmpty
	@Column(length = 2, nullable = false)
	@DescricaoPropriedade("Sigla")
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public Boolean getPadrao() {
		return this.padrao;
	}

	public void setPadrao(Boolean padrao) {
		// The incoming value goes through NullUtil.booleanNotNull before it is stored, while the
		// getter returns the field unchanged.
		this.padrao = NullUtil.booleanNotNull(padrao);
	}

	/**
	 * Precision 5 with scale 2 allows rates up to 999.99.
	 */
	@Column(scale = 2, precision = 5)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
}
