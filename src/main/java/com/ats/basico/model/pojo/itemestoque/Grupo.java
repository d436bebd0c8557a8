/*
 * Maps stock item groups to the "grupo" table, where Grupo and its subclasses share one table and
 * are told apart by the one-character string column tipoGrupo. Plain Grupo rows carry "?",
 * GrupoMaterial rows "M" and GrupoProduto rows "P". On top of the stock-day and tax fields from
 * GrupoBase, it adds a unique short code, an official code, telephony settings, price flags and
 * the set of subgroups it owns. All mapping annotations sit on getters, so Hibernate reads and
 * writes state through these accessors.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
@Table(name = "grupo")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "tipoGrupo", discriminatorType = DiscriminatorType.STRING, length = 1)
@DiscriminatorValue("?")
public class Grupo extends GrupoBase implements CodigoOficial {

	private static final long serialVersionUID = 9059829427442689399L;
	private String codigoOficial;
	private String codigo;
	private Set<SubGrupo> subGrupos;
	private Boolean precoOperadora;
	private TipoGrupoTelefonia tipoGrupoTelefonia;
	private Boolean naoIncluirPrcEstq;
		
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "grupo_id")
	@XmlTransient
	public Set<SubGrupo> getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(Set<SubGrupo> subGrupos) {
		this.subGrupos = subGrupos;
	}

	/**
	 * Declared not null at the database, so saving a group with precoOperadora left null fails on
	 * insert or update.
	 */
	@Column(nullable=false)
	public Boolean getPrecoOperadora() {
		return precoOperadora;
	}

	public void setPrecoOperadora(Boolean precoOperadora) {
		this.precoOperadora = precoOperadora;
	}
	
	@Column(length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}
	
	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	/**
	 * Stored by constant name, so renaming a TipoGrupoTelefonia constant orphans existing rows.
	 */
	@Enumerated(EnumType.STRING)
	public TipoGrupoTelefonia getTipoGrupoTelefonia() {
		return tipoGrupoTelefonia;
	}

	public void setTipoGrupoTelefonia(TipoGrupoTelefonia tipoGrupoTelefonia) {
		this.tipoGrupoTelefonia = tipoGrupoTelefonia;
	}
	
	/**
	 * At most 5 characters and unique across the table; indexed untokenized, so a search matches
	 * the whole code, not parts of it.
	 */
	@Column(length = 5, nullable = false, unique = true)
    @Field(index = Index.UN_TOKENIZED)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * No mapping annotation, so it gets the default nullable column and may read as null.
	 */
	public Boolean getNaoIncluirPrcEstq() {
		return naoIncluirPrcEstq;
	}

	public void setNaoIncluirPrcEstq(Boolean naoIncluirPrcEstq) {
		this.naoIncluirPrcEstq = naoIncluirPrcEstq;
	}
}
