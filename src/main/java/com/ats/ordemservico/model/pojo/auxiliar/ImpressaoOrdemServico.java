/*
 * Gathers data that is passed together as one object: product and service item collections, the
 * Filial, the OrdemServico, payment forms, exchanged items and three money values. Every accessor
 * only reads or replaces its field, and none copies a collection or computes anything.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;

import java.util.Collection;

public class ImpressaoOrdemServico {

	/**
	 * Products and services share one element type but are kept in separate collections, and both
	 * are null until set.
	 */
	private Collection<ItemRelatorioOrdemServico> produtos;
	private Collection<ItemRelatorioOrdemServico> servicos;
	private Filial filial;
	private OrdemServico ordemServico;
	/**
	 * troco, credito and totalLiquido are primitive doubles, so they default to 0.0 and can never
	 * be null.
	 */
	private double troco;
	private Collection<FormaPagamentoPDV> formaPagamento;
	private Collection<ItemTrocado> troca;
	private double credito;
	/**
	 * Set by the caller, and not derived from the item collections or the other amounts.
	 */
	private double totalLiquido;

	public Collection<ItemRelatorioOrdemServico> getProdutos() {
		return produtos;
	}

	public void setProdutos(Collection<ItemRelatorioOrdemServico> produtos) {
		this.produtos = produtos;
	}

	public Collection<ItemRelatorioOrdemServico> getServicos() {
		return servicos;
	}

	public void setServicos(Collection<ItemRelatorioOrdemServico> servicos) {
		this.servicos = servicos;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public void setTroca(Collection<ItemTrocado> troca) {
		this.troca = troca;
	}

	public Collection<ItemTrocado> getTroca() {
		return this.troca;
	}

	public void setFormaPagamento(Collection<FormaPagamentoPDV> formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public Collection<FormaPagamentoPDV> getFormaPagamento() {
		return this.formaPagamento;
	}

	public void setTroco(double troco) {
		this.troco = troco;
	}

	public double getTroco() {
		return this.troco;
	}

	public double getCredito() {
		return credito;
	}

	public void setCredito(double credito) {
		this.credito = credito;
	}

	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	public double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

}
