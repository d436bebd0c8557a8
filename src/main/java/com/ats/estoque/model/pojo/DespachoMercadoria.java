/*
 * Maps an audited JPA entity that groups a code, a date, a filial and a user with two collections.
 * It owns its item rows and cascades to them, while it only references a set of
 * TransferenciaEstoque records.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.CascadeType;
import java.util.Set;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers writes a revision row for every insert, update and delete of this entity.
 */
@Audited
@Entity
public class DespachoMercadoria extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private Date dataDespacho;
	private Filial filial;
	private Set<DespachoMercadoriaItem> itens;
	private Set<TransferenciaEstoque> transferencias;
	private Usuario usuario;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataDespacho() {
		return dataDespacho;
	}

	/**
	 * TemporalType.DATE keeps only the date part, so a time of day set here is gone after a
	 * reload.
	 */
	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@OneToMany(mappedBy = "despachoMercadoria", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public Set<DespachoMercadoriaItem> getItens() {
		return itens;
	}

	/**
	 * The item side owns the foreign key through its despachoMercadoria property, so each item
	 * added must point back here. With orphanRemoval, an item dropped from the set is deleted.
	 * Change the managed set in place, because Hibernate rejects replacing a delete-orphan
	 * collection on a loaded entity.
	 */
	public void setItens(Set<DespachoMercadoriaItem> itens) {
		this.itens = itens;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@OneToMany(fetch = FetchType.LAZY)
	public Set<TransferenciaEstoque> getTransferencias() {
		return transferencias;
	}

	/**
	 * With no mappedBy and no join column, JPA keeps these links in a join table. NOT_AUDITED lets
	 * Envers store the link without auditing TransferenciaEstoque, so old revisions show the
	 * transfers' current state. There is no cascade, so each transfer must already be persisted.
	 */
	public void setTransferencias(Set<TransferenciaEstoque> transferencias) {
		this.transferencias = transferencias;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
