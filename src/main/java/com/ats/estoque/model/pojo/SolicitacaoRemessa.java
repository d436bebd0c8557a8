/*
 * Persists a shipment request from one Filial to another, with its Usuario, date, code, optional
 * origin order data, its items and an optional TransferenciaEstoque. Envers keeps revisions of it
 * because of @Audited. The foreign key for each item is written on the item side, and the foreign
 * key for the transfer is written on this side.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class SolicitacaoRemessa extends PersistentImpl {

	private static final long serialVersionUID = -455560343510296581L;
	private Filial filialOrigem;
	private Filial filialDestino;
	private Integer codigo;
	private Date dataSolicitacao;
	private Usuario usuario;
	private TransferenciaEstoque transferencia;
	private Set<SolicitacaoRemessaItem> itens;
	private Integer codigoPedidoOrigem;
	private Boolean pedidoOrigemCancelado;


	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(Filial filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	/**
	 * Only the calendar date is stored, so any time of day in the value is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TransferenciaEstoque getTransferencia() {
		return transferencia;
	}

	public void setTransferencia(TransferenciaEstoque transferencia) {
		this.transferencia = transferencia;
	}

	/**
	 * Each item needs its solicitacaoRemessa set to this request, because the item's
	 * solicitacaoremessa_id is what gets saved. Items dropped from the set are deleted. Once the
	 * set is loaded, modify it in place, since Hibernate rejects an orphan-removal collection
	 * whose instance was replaced.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "solicitacaoRemessa", cascade = CascadeType.ALL, orphanRemoval = true)
	public Set<SolicitacaoRemessaItem> getItens() {
		return itens;
	}

	public void setItens(Set<SolicitacaoRemessaItem> itens) {
		this.itens = itens;
	}

	/**
	 * Nothing here generates the code, so it must be set before saving or the not-null column
	 * refuses the row.
	 */
	@Column(nullable = false)
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Column(nullable = true)
	public Integer getCodigoPedidoOrigem() {
		return codigoPedidoOrigem;
	}

	public void setCodigoPedidoOrigem(Integer codigoPedidoOrigem) {
		this.codigoPedidoOrigem = codigoPedidoOrigem;
	}

	@Column
	public Boolean getPedidoOrigemCancelado() {
		return pedidoOrigemCancelado;
	}

	public void setPedidoOrigemCancelado(Boolean pedidoOrigemCancelado) {
		this.pedidoOrigemCancelado = pedidoOrigemCancelado;
	}

}
