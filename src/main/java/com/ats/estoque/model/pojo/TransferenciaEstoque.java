/*
 * Persists a stock transfer between an origin and a destination Filial: the transfer date, a
 * free-text note, a status, the users at each end, acceptance and refusal dates, the transferred
 * items, and the SolicitacaoRemessa records that point to it. Mapping is by property access. The
 * Hibernate Validator annotations on the getters declare the required fields and require at least
 * one item. Items are saved and deleted through cascade from here, while the requests are only
 * read back.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

@Entity
public class TransferenciaEstoque extends PersistentImpl {

	private static final long serialVersionUID = 5166311899088579694L;
	
	private Date dataTransferencia;
	private Filial filialOrigem;
	private Filial filialDestino;
	private String observacao;
	private StatusTransferencia statusTransferencia;
	private Usuario usuarioOrigem;
	private Usuario usuarioDestino;
	private Date dataAceiteDestino;
	private Date dataRecusaDestino;
	private Collection<TransferenciaEstoqueItem> itens;
	private Set<SolicitacaoRemessa> solicitacoes;


	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable=false)
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Filial getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(Filial filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	/**
	 * The text type maps the note to a long text column instead of a length-limited varchar.
	 */
	@Type(type = "text")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The status is stored as the constant's ordinal position, so reordering or inserting
	 * constants in StatusTransferencia changes the meaning of rows already saved. New constants
	 * must go at the end.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable=false)
	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Usuario getUsuarioOrigem() {
		return usuarioOrigem;
	}

	public void setUsuarioOrigem(Usuario usuarioOrigem) {
		this.usuarioOrigem = usuarioOrigem;
	}

	/**
	 * The destination user is optional at both the column and the validation level, unlike
	 * usuarioOrigem.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable=true)
	public Usuario getUsuarioDestino() {
		return usuarioDestino;
	}

	public void setUsuarioDestino(Usuario usuarioDestino) {
		this.usuarioDestino = usuarioDestino;
	}

	public Date getDataAceiteDestino() {
		return dataAceiteDestino;
	}

	public void setDataAceiteDestino(Date dataAceiteDestino) {
		this.dataAceiteDestino = dataAceiteDestino;
	}

	public Date getDataRecusaDestino() {
		return dataRecusaDestino;
	}

	public void setDataRecusaDestino(Date dataRecusaDestino) {
		this.dataRecusaDestino = dataRecusaDestino;
	}

	/**
	 * An empty collection fails the size check with the given message. Each item needs
	 * transferenciaEstoque set to this transfer, since that column is saved from the item side.
	 * Items removed from the collection are deleted through orphanRemoval.
	 */
	@NotNull
	@Size(min = 1, message = "Não foi informado nenhum item para transferência. Informe os itens da transferência, e tente novamente.")
	@ColecaoValida(classeItem = TransferenciaEstoqueItem.class)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "transferenciaEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<TransferenciaEstoqueItem> getItens() {
		return itens;
	}

	public void setItens(Collection<TransferenciaEstoqueItem> itens) {
		this.itens = itens;
	}
	
	/**
	 * This is the inverse side with no cascade. The link is written through
	 * SolicitacaoRemessa.setTransferencia, so adding a request to this set alone saves nothing.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "transferencia")
	public Set<SolicitacaoRemessa> getSolicitacoes() {
		return solicitacoes;
	}

	public void setSolicitacoes(Set<SolicitacaoRemessa> solicitacoes) {
		this.solicitacoes = solicitacoes;
	}
}
