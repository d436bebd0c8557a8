/*
 * Maps an outbound fiscal document as an audited entity extending DocumentoFiscal: its sale
 * operation, line items, exit date and time, cancelled and manual flags, extra NF data, linked
 * orders, closing and the notes tied to PIS, COFINS and CSLL withholding. Mapping annotations sit
 * on the getters, so relation and column changes belong there. Items are owned by the document and
 * follow every operation, including deletion. Orders follow persist and merge, and the shared
 * closing follows everything but deletion. The operation, extra data and withholding notes have no
 * cascade and must be saved on their own.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class DocumentoSaida extends DocumentoFiscal implements DocumentoEncerramentoSaida, DocumentoFiscalItem<OperacaoSaida> {
	
	private static final long serialVersionUID = 5791669427837982219L;

	private OperacaoSaida operacao;
	private Collection<ItemNota> itens;
	private Date dataSaida;
	private String horaSaida;
	private boolean cancelada;
	private Boolean notaManual;
	private DadoAdicionalNF dadoAdicionalNF;
	private Set<DoctoPedidoDevolucao> pedidos;
	private EncerramentoDocumentoSaida encerramento;
	private Collection<DocumentoSaida> notasRetencaoPisCofinsCsll;
	private Boolean pisCofinsCsllRetidoFonte;
	private Long idNotaAdevolver;
	
	/**
	 * Lazy and without cascade, so the operation must already be persisted when the document is
	 * saved.
	 */
	@Override
	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoSaida getOperacao() {
		return operacao;
	}

	@Override
	public void setOperacao(OperacaoSaida operacao) {
		this.operacao = operacao;
	}

	/**
	 * The nota_id column lives on the item table and may be null. The name none asks Hibernate's
	 * schema tooling not to create a constraint for it. Cascade ALL means that removing the
	 * document deletes its items too.
	 */
	@Override
	@OneToMany(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name="nota_id", nullable=true)
	@ForeignKey(name="none")
	public Collection<ItemNota> getItens() {
		return itens;
	}

	@Override
	public void setItens(Collection<ItemNota> itens) {
		this.itens = itens;
	}

	
	@Column
	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	/**
	 * The column is sized for at most five characters, so a longer hora string does not fit.
	 */
	@Column(length=5)
	public String getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(String horaSaida) {
		this.horaSaida = horaSaida;
	}

	/**
	 * Primitive, so a new document starts as not cancelled and never writes null.
	 */
	@Column(nullable=false)
	public boolean isCancelada() {
		return cancelada;
	}

	public void setCancelada(boolean cancelada) {
		this.cancelada = cancelada;
	}

	/**
	 * Boxed, but the column is not null, so set a value before the first save.
	 */
	@Column(nullable=false)
	public Boolean getNotaManual() {
		return notaManual;
	}
	
	public void setNotaManual(Boolean manual) {
		this.notaManual = manual;
	}

	/**
	 * Lazy and without cascade, so the extra data row must be saved separately.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	public DadoAdicionalNF getDadoAdicionalNF() {
		return dadoAdicionalNF;
	}

	public void setDadoAdicionalNF(DadoAdicionalNF dadoAdicionalNF) {
		this.dadoAdicionalNF = dadoAdicionalNF;
	}

	/**
	 * Link rows live in DocumentoSaida_Pedido and are written from this side. Persist and merge
	 * reach the orders; removal does not.
	 */
	@ManyToMany (cascade = {CascadeType.PERSIST, CascadeType.MERGE})
	@JoinTable(name = "DocumentoSaida_Pedido", joinColumns = @JoinColumn(name = "DocumentoSaida_id"), 
    		inverseJoinColumns = @JoinColumn(name = "Pedido_id"))
	public Set<DoctoPedidoDevolucao> getPedidos() {
		return pedidos;
	}

	public void setPedidos(Set<DoctoPedidoDevolucao> pedidos) {
		this.pedidos = pedidos;
	}

	/**
	 * Changes to the closing are kept out of audit history. This side owns encerramento_id, which
	 * EncerramentoDocumentoSaida.documentos maps back to. A save or update of the document saves a
	 * new closing, but a remove is not carried to it, since other documents may share it.
	 */
	@NotAudited
	@ManyToOne (cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	@Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
	@JoinColumn(name="encerramento_id")
	public EncerramentoDocumentoSaida getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(EncerramentoDocumentoSaida encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * The column notasRetencaoPisCofinsCsll_id is on the DocumentoSaida table itself, so each
	 * linked note records at most one holder. There is no cascade, so linked notes are saved
	 * separately.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "notasRetencaoPisCofinsCsll_id")
	public Collection<DocumentoSaida> getNotasRetencaoPisCofinsCsll() {
		return notasRetencaoPisCofinsCsll;
	}

	public void setNotasRetencaoPisCofinsCsll(Collection<DocumentoSaida> notasRetencaoPisCofinsCsll) {
		this.notasRetencaoPisCofinsCsll = notasRetencaoPisCofinsCsll;
	}

	/**
	 * Boxed but not null, like notaManual, so it needs a value before insert.
	 */
	@Column(nullable = false)
	public Boolean getPisCofinsCsllRetidoFonte() {
		return pisCofinsCsllRetidoFonte;
	}

	public void setPisCofinsCsllRetidoFonte(Boolean pisCofinsCsllRetidoFonte) {
		this.pisCofinsCsllRetidoFonte = pisCofinsCsllRetidoFonte;
	}
	
	/**
	 * A bare id, not a relation: nothing here loads or checks the document it names.
	 */
	@Column(nullable = true)
	public Long getIdNotaAdevolver() {
		return idNotaAdevolver;
	}

	public void setIdNotaAdevolver(Long idNotaAdevolver) {
		this.idNotaAdevolver = idNotaAdevolver;
	}
}
