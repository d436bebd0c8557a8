/*
 * Maps a stock adjustment to a JPA entity, with its mapping annotations on the getters. It records
 * the date, document, branch, item, grid relationship, cost, quantity, movement type and user,
 * plus the movement and the serials that point back at it. Filial, Item, RelacionamentoGrade and
 * Usuario are lazy many-to-one links. movimento is the inverse side of a one-to-one owned by
 * AcertoEstoqueMovimento's acerto property, and seriais is the inverse side of a one-to-many owned
 * by AcertoEstoqueSerial's acertoEstoque property.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.CascadeType;
import java.util.Collection;
import javax.persistence.Column;
import javax.persistence.OneToOne;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import java.util.List;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class AcertoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date dataAcerto;
	private String documento;
	private Filial filial;
	private Item item;
	private AcertoEstoqueMovimento movimento;
	private Double precoCusto;
	private Double quantidade;
	private RelacionamentoGrade relacionamentoGrade;
	private Collection<AcertoEstoqueSerial> seriais;
	private TipoMovEstoque tipoMovEstoque;
	private Usuario usuario;

	/**
	 * TemporalType.DATE keeps only the calendar date in the column, so any time of day set here is
	 * dropped on storage.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataAcerto() {
		return dataAcerto;
	}

	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}

	@Column(length = 20)
	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Inverse side: the foreign key lives on AcertoEstoqueMovimento. Setting movimento here
	 * without also setting that object's acerto does not link the two in the database.
	 */
	@OneToOne(mappedBy = "acerto", fetch = FetchType.LAZY)
	public AcertoEstoqueMovimento getMovimento() {
		return movimento;
	}

	public void setMovimento(AcertoEstoqueMovimento movimento) {
		this.movimento = movimento;
	}

	/**
	 * Boxed Double, so cost and quantity may be null, and callers must check before unboxing.
	 */
	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * CascadeType.ALL passes persist, merge, remove and the other cascaded operations on to each
	 * serial. Each serial's acertoEstoque must still point at this object for its link to be
	 * stored.
	 */
	@OneToMany(mappedBy = "acertoEstoque", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<AcertoEstoqueSerial> getSeriais() {
		return seriais;
	}

	public void setSeriais(Collection<AcertoEstoqueSerial> seriais) {
		this.seriais = seriais;
	}

	/**
	 * Stored as the constant's name, so renaming a TipoMovEstoque constant leaves existing rows
	 * holding a value the enum no longer has.
	 */
	@Enumerated(EnumType.STRING)
	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
