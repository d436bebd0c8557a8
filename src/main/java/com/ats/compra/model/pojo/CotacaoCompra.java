/*
 * JPA/Hibernate entity for one purchase quotation, also indexed by Hibernate Search. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through these accessors. The
 * branch and the item list load lazily, so read them while the session is open.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Cotação de compra de uma filial: os itens pedidos aos fornecedores, o comprador e a validade
 * das propostas. O código é gerado na primeira gravação.
 */
@Indexed
@Entity
public class CotacaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 3356274810939162684L;

	private String codigo;

	private Filial filial;

	private Comprador comprador;

	private Date dataCotacao;

	private Date dataValidade;

	private List<ItemCotacaoCompra> itensCotacaoCompra;

	/**
	 * At most 8 characters in the column; indexed untokenized, so a search matches the whole code,
	 * not words inside it.
	 */
	@Column(length = 8)
	@Field(index = Index.UN_TOKENIZED)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Lazy and required: the join column is not null, so saving without a branch fails in the
	 * database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	/**
	 * ManyToOne fetches eagerly by default, so the buyer loads with the quotation; the
	 * comprador_id column is nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "comprador_id")
	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(final Comprador comprador) {
		this.comprador = comprador;
	}

	/**
	 * DATE keeps only the day; any time of day set here is lost when stored.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataCotacao() {
		return dataCotacao;
	}

	public void setDataCotacao(final Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(final Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	/**
	 * A chave estrangeira fica em ItemCotacaoCompra.cotacaoCompra, que a gravação preenche em cada
	 * item. Itens retirados da lista são apagados.
	 */
	@XmlTransient
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cotacaoCompra")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	public List<ItemCotacaoCompra> getItensCotacaoCompra() {
		// Marked XmlTransient, so JAXB output of a quotation leaves the items out.
		return itensCotacaoCompra;
	}

	/**
	 * Hibernate tracks orphan removal on the collection instance it loaded, so on a managed
	 * quotation change this list in place rather than passing a new one.
	 */
	public void setItensCotacaoCompra(final List<ItemCotacaoCompra> itensCotacaoCompra) {
		this.itensCotacaoCompra = itensCotacaoCompra;
	}

}
