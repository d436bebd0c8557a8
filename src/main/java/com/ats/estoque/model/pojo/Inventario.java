/*
 * Records a stock count taken at one branch (Filial) on a given date for a given cause
 * (CausaInventario), made by a user, with the counted items and product parts as child
 * collections. Filial, causa and usuario are loaded eagerly with the count. Both collections load
 * lazily, so reading itens or partesProduto needs an open persistence session. The non-null
 * processado flag is stored as given; nothing here sets or reads it.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class Inventario extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private CausaInventario causaInventario;
	private Date dataInventario;
	private Filial filial;
	private Collection<ItemInventario> itens;
	private Collection<ParteProdutoInventario> partesProduto;
	private Boolean processado;
	private Usuario usuario;

	@ManyToOne(fetch = FetchType.EAGER)
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@NotNull
	public CausaInventario getCausaInventario() {
		return causaInventario;
	}

	public void setCausaInventario(CausaInventario causaInventario) {
		this.causaInventario = causaInventario;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day set on dataInventario is lost after
	 * a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@NotNull
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * A Boolean object mapped to a non-null column, so processado must be set before a new
	 * Inventario is saved.
	 */
	@Column(nullable = false)
	public Boolean getProcessado() {
		return processado;
	}

	public void setProcessado(Boolean processado) {
		this.processado = processado;
	}

	/**
	 * CascadeType.ALL makes saving or deleting the Inventario do the same to its itens, and an
	 * item taken out of the collection is deleted. With no mappedBy or join column, JPA maps this
	 * through a join table.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade=CascadeType.ALL, orphanRemoval=true)
	public Collection<ItemInventario> getItens() {
		return itens;
	}

	public void setItens(Collection<ItemInventario> itens) {
		this.itens = itens;
	}

	/**
	 * Cascades every operation like itens but has no orphanRemoval, so taking a part out of the
	 * collection drops only its link, not the ParteProdutoInventario row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	public Collection<ParteProdutoInventario> getPartesProduto() {
		return partesProduto;
	}

	public void setPartesProduto(Collection<ParteProdutoInventario> partesProduto) {
		this.partesProduto = partesProduto;
	}

}
