/*
 * Carries the values of one entry fiscal note as plain properties with no logic of their own.
 * These are the branch, document number, ValorNF, emission and entry dates, supplier Pessoa, item
 * lines, totals and a note text. Nothing here computes or checks the totals against itens; callers
 * must fill quantidadeTotalNota, valorTotalNota and totalPrecoCusto themselves. Every property
 * starts null until its setter is called.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.ValorNF;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

public class RelatorioEspelhoNotaFiscalEntradaAuxiliar {
	
	private Filial filial;
	private String numeroDocumento;
	private ValorNF valorNF;
	/**
	 * Two separate dates share one declaration: emission date and entry date.
	 */
	private Date dataEmissao, dataEntrada;
	private Pessoa fornecedor;
	/**
	 * setItens keeps the caller's collection reference, so later changes to that collection show
	 * through getItens.
	 */
	private Collection<ItemEspelhoNotaFiscalEntrada> itens;
	private BigDecimal quantidadeTotalNota, valorTotalNota;
	/**
	 * Held as Double, unlike the two BigDecimal totals above, so its arithmetic is binary floating
	 * point.
	 */
	private Double totalPrecoCusto;
	private String observacao;
	
	
	public Pessoa getFornecedor() {
		return fornecedor;
	}
	public void setFornecedor(final Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(final Filial filial) {
		this.filial = filial;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public ValorNF getValorNF() {
		return valorNF;
	}
	public void setValorNF(final ValorNF valorNF) {
		this.valorNF = valorNF;
	}
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	public Date getDataEntrada() {
		return dataEntrada;
	}
	public void setDataEntrada(final Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	public Collection<ItemEspelhoNotaFiscalEntrada> getItens() {
		return itens;
	}
	public void setItens(final Collection<ItemEspelhoNotaFiscalEntrada> itens) {
		this.itens = itens;
	}
	public BigDecimal getQuantidadeTotalNota() {
		return quantidadeTotalNota;
	}
	public void setQuantidadeTotalNota(final BigDecimal quantidadeTotalNota) {
		this.quantidadeTotalNota = quantidadeTotalNota;
	}
	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}
	public void setValorTotalNota(final BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}
	public Double getTotalPrecoCusto() {
		return totalPrecoCusto;
	}
	public void setTotalPrecoCusto(final Double totalPrecoCusto) {
		this.totalPrecoCusto = totalPrecoCusto;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}
}
