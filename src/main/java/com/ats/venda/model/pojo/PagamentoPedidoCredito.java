/*
 * Credit payment for an order that holds its credit items, the credit settlements it consumed and
 * an in-memory person. Items are owned by the item side, settlements go through a join table, and
 * neither relation cascades.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoCredito extends FormaPagamentoPedido {

	private static final long serialVersionUID = 4868780623623306060L;
	
	private Collection<ItemPagamentoCredito> itens;
	private Collection<LiquidacaoCredito> liquidacoesCredito;
	private Pessoa pessoa;

	/**
	 * The relation is mapped by the pagamentoPedidoCredito property of ItemPagamentoCredito. Only
	 * that side writes the foreign key, so adding to this collection alone stores nothing.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="pagamentoPedidoCredito")
	public Collection<ItemPagamentoCredito> getItens() {
		return itens;
	}

	public void setItens(Collection<ItemPagamentoCredito> itens) {
		this.itens = itens;
	}
	
	/**
	 * Links are kept in the join table PAGAMENTOPEDIDOCREDITO_LIQCRED. With no cascade, each
	 * LiquidacaoCredito must already be managed when this payment is saved.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	@JoinTable(name="PAGAMENTOPEDIDOCREDITO_LIQCRED")
	public Collection<LiquidacaoCredito> getLiquidacoesCredito() {
		return liquidacoesCredito;
	}

	public void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito) {
		this.liquidacoesCredito = liquidacoesCredito;
	}
	
	@Transient
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
}
