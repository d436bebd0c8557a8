/*
 * A reusable quotation template stored as a JPA entity and indexed by Hibernate Search. It holds a
 * code, a buyer and a list of item lines. The item lines are owned through
 * ItemCotacaoPadrao.cotacaoPadrao, so a line belongs to a template only when that back reference
 * is set. All operations cascade to the lines, and lines removed from the list are deleted as
 * orphans.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.documentofiscal.model.pojo.Comprador;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Indexed
@Entity
public class CotacaoPadrao extends CadastroBase {

	private static final long serialVersionUID = -8289022997946021915L;

	private String codigo;

	private Comprador comprador;

	private List<ItemCotacaoPadrao> itensCotacaoPadrao;

	/**
	 * The buyer's indexed fields are embedded in this template's search document, so a template
	 * search can match on buyer data.
	 */
	@IndexedEmbedded
	@ManyToOne
	@JoinColumn(name = "comprador_id")
	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(final Comprador comprador) {
		this.comprador = comprador;
	}

	/**
	 * This is the inverse side of the relation, so changing only this list does not write the
	 * foreign key. Lines are loaded on first access and are left out of XML binding.
	 */
	@XmlTransient
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cotacaoPadrao")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	public List<ItemCotacaoPadrao> getItensCotacaoPadrao() {
		return itensCotacaoPadrao;
	}

	public void setItensCotacaoPadrao(final List<ItemCotacaoPadrao> itensCotacaoPadrao) {
		this.itensCotacaoPadrao = itensCotacaoPadrao;
	}

	/**
	 * The code is indexed as one untokenized term, so a search matches only the whole value.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

}
