/*
 * Audited entity for the natural-person data of a TipoPessoa. It holds the CPF, an identity
 * document number and type, a birth date, a rural-producer flag and the owned list of Dependente
 * records. It has no @Indexed, so its search fields reach an index only through an indexed entity
 * that embeds it.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringSortBridge;
import java.util.Collection;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;

/**
 * Dados da pessoa física: CPF, documento de identidade, nascimento e dependentes.
 */
@Audited
@Entity
public class Fisica extends TipoPessoa {

	private static final long serialVersionUID = 2742226305125609867L;

	private String cpf;
	private String documentoid;
	private String tipoid;
	private Date dataNascimento;
	private Boolean produtorRural;
	private Collection<Dependente> dependentes;

	/**
	 * The CPF is indexed twice. The first copy uses the default analysis for searching. The second
	 * is the un-tokenized "cnpjcpf-sort" field, built by StringSortBridge for sorting. Fourteen
	 * characters leave room for the 11 digits plus three mask separators.
	 */
	@Fields({ @Field, @Field(name = "cnpjcpf-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = StringSortBridge.class)) })
	@Column(length = 14)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@Column(length = 20)
	public String getDocumentoid() {
		return documentoid;
	}

	public void setDocumentoid(String documentoid) {
		this.documentoid = documentoid;
	}

	@Column(length = 10)
	public String getTipoid() {
		return tipoid;
	}

	public void setTipoid(String tipoid) {
		this.tipoid = tipoid;
	}

	/**
	 * The DATE mapping stores only the day.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	/**
	 * This is a Boolean wrapper, so null (not informed) stays distinct from false.
	 */
	public Boolean getProdutorRural() {
		return produtorRural;
	}

	public void setProdutorRural(Boolean produtorRural) {
		this.produtorRural = produtorRural;
	}

	/**
	 * The collection owns its dependents. Cascade ALL saves and deletes them with this record, and
	 * orphanRemoval deletes any dependent removed from the collection. The foreign key lives in
	 * Dependente.fisica, so each added dependent also needs setFisica(this).
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fisica", cascade = CascadeType.ALL, orphanRemoval = true)
	@XmlTransient
	public Collection<Dependente> getDependentes() {
		return dependentes;
	}

	/**
	 * On a managed entity, change the contents of the existing collection instead of passing a new
	 * one. Hibernate rejects a replaced orphanRemoval collection at flush.
	 */
	public void setDependentes(Collection<Dependente> dependentes) {
		this.dependentes = dependentes;
	}
}
