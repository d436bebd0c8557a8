package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Classe auxiliar para resultado da consulta dinâmica de rentabilidade.
 * 
 */
public class DadoConsultaRentabilidadeDinamica extends PersistentImpl implements Serializable, PercentualRentabilidadeDinamica {
	
	
	/**
	 * Fixed version id for Java serialization. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 4891574269674617863L;
	
	/**
	 * Número sequencial.
	 */
	private int numeroSequencial;
	
	/**
	 * Id do totalizador.
	 */
	private Long chaveTotalizador;
	
	/**
	 * Descrição.
	 */
	private String descricao;
	
	/**
	 * Valor da venda.
	 */
	private BigDecimal valorVenda;
		
	/**
	 * Valor de custo.
	 */
	private BigDecimal valorCusto;
	
	/**
	 * Percentual de custo de aquisição.
	 */
	private BigDecimal percentualCustoAquisicao;
	
	/**
	 * Percentual de custo da venda.
	 */
	private BigDecimal percentualCustoVenda;
	
	/**
	 * Valor da margem de rentabilidade bruta.
	 */
	private BigDecimal valorMargemRentabilidadeBruta;
	
	/**
	 * Valor da margem de rentabilidade operacional.
	 */
	private BigDecimal valorMargemRentabilidadeOperacional;
	
	/**
	 * Percentual da margem de rentabilidade bruta.
	 */
	private BigDecimal percentualRentabilidadeBruta;
	
	/**
	 * Percentual da margem de rentabilidade operacional.
	 */
	private BigDecimal percentualRentabilidadeOperacional;
	
	/**
	 * Valor de custo de aquisição.
	 */
	private BigDecimal valorCustoAquisicao;
	
	/**
	 * Valor de custo da venda.
	 */
	private BigDecimal valorCustoVenda;
	
	/**
	 * Valor do custo total de aquisição.
	 */
	private BigDecimal valorTotalAquisicao;
	
	/**
	 * Valor da comissão.
	 */
	private BigDecimal valorComissao;
	
	/**
	 * Valor de outras despesas.
	 */
	private BigDecimal valorOutrasDespesas;
	
	/**
	 * quantidade total de itens agrupados.
	 */
	private BigDecimal quantidadeTotalItensAgrupados;
	
	/**
	 * CMV - custo da mercadoria vendida.
	 */
	private BigDecimal cmv;
	
	/**
	 * Custo operacional.
	 */
	private BigDecimal custoOperacional;
	
	/**
	 * Despesas fianceiras
	 */
	private BigDecimal despesasFinanceiras;
	
	/**
	 * This is an int, so it reads 0 when never set, while every BigDecimal and the Long field read
	 * null.
	 */
	public int getNumeroSequencial() {
		return numeroSequencial;
	}

	public void setNumeroSequencial(int numeroSequencial) {
		this.numeroSequencial = numeroSequencial;
	}

	/**
	 * Retorna a chave do totalizador.
	 * 
	 * @return id do totalizador.
	 */
	public Long getChaveTotalizador() {
		// Null until set. Compare it with equals, not ==, since it is a boxed Long.
		return chaveTotalizador;
	}
	
	/**
	 * Atribui a chave do totalizador.
	 * 
	 * @param chaveTotalizador
	 */
	public void setChaveTotalizador(Long chaveTotalizador) {
		this.chaveTotalizador = chaveTotalizador;
	}
	
	/**
	 * Retorna a descrição.
	 * 
	 * @return descrição.
	 */
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * Atribui a descrição.
	 * 
	 * @param descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorVenda() {
		// Returns whatever was set, null included. No field here defaults to zero, so sums over
		// these values must handle null.
		return valorVenda;
	}
	
	/**
	 * Atribui o valor da venda.
	 * 
	 * @param valorVenda
	 */
	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}
	
	/**
	 * Retorna o valor de custo.
	 * 
	 * @return valor de custo.
	 */
	public BigDecimal getValorCusto() {
		return valorCusto;
	}
	
	/**
	 * Atribui o valor de custo.
	 * 
	 * @param valorCusto
	 */
	public void setValorCusto(BigDecimal valorCusto) {
		this.valorCusto = valorCusto;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getPercentualCustoAquisicao() {
		return percentualCustoAquisicao;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPercentualCustoAquisicao(BigDecimal percentualCustoAquisicao) {
		// This and the other percentage setters come from PercentualRentabilidadeDinamica, so code
		// that sees only that interface can fill the percentages. The value is stored as given,
		// with no scaling or rounding.
		this.percentualCustoAquisicao = percentualCustoAquisicao;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getPercentualCustoVenda() {
		return percentualCustoVenda;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPercentualCustoVenda(BigDecimal percentualCustoVenda) {
		this.percentualCustoVenda = percentualCustoVenda;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorMargemRentabilidadeBruta() {
		// Margins and percentages are stored, not derived. Setting valorVenda or valorCusto leaves
		// them unchanged, and nothing here keeps them consistent.
		return valorMargemRentabilidadeBruta;
	}
	
	/**
	 * Atribui o valor da margem de rentabilidade bruta.
	 * 
	 * @param valorMargemRentabilidadeBruta
	 */
	public void setValorMargemRentabilidadeBruta(BigDecimal valorMargemRentabilidadeBruta) {
		this.valorMargemRentabilidadeBruta = valorMargemRentabilidadeBruta;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}
	
	/**
	 * Atribui o valor da margem de rentabilidade operacional.
	 * 
	 * @param valorMargemRentabilidadeOperacional
	 */
	public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getPercentualRentabilidadeBruta() {
		return percentualRentabilidadeBruta;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPercentualRentabilidadeBruta(BigDecimal percentualRentabilidadeBruta) {
		this.percentualRentabilidadeBruta = percentualRentabilidadeBruta;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getPercentualRentabilidadeOperacional() {
		return percentualRentabilidadeOperacional;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPercentualRentabilidadeOperacional(BigDecimal percentualRentabilidadeOperacional) {
		this.percentualRentabilidadeOperacional = percentualRentabilidadeOperacional;
	}
	
	/**
	 * Retorna o valor de custo de aquisição.
	 * 
	 * @return valorCustoAquisicao.
	 */
	public BigDecimal getValorCustoAquisicao() {
		return valorCustoAquisicao;
	}
	
	/**
	 * Atribui o valor de custo de aquisição.
	 * 
	 * @param valorCustoAquisicao
	 */
	public void setValorCustoAquisicao(BigDecimal valorCustoAquisicao) {
		this.valorCustoAquisicao = valorCustoAquisicao;
	}

	/**
	 * Retorna o valor de custo da venda.
	 * 
	 * @return valorCustoVenda.
	 */
	public BigDecimal getValorCustoVenda() {
		return valorCustoVenda;
	}
	
	/**
	 * Atribui o valor de custo da venda.
	 * 
	 * @param valorCustoVenda
	 */
	public void setValorCustoVenda(BigDecimal valorCustoVenda) {
		this.valorCustoVenda = valorCustoVenda;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorTotalAquisicao() {
		// Kept apart from valorCustoAquisicao. The two are set independently and neither is
		// computed from the other.
		return valorTotalAquisicao;
	}
	
	/**
	 * Atribui o total de aquisição.
	 * 
	 * @param valorTotalAquisicao
	 */
	public void setValorTotalAquisicao(BigDecimal valorTotalAquisicao) {
		this.valorTotalAquisicao = valorTotalAquisicao;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorComissao() {
		return valorComissao;
	}
	
	/**
	 * Atribui o valor da comissão.
	 * 
	 * @param valorComissao
	 */
	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}
	
	/**
	 * Atribui o valor de outras despesas.
	 * 
	 * @param valorOutrasDespesas
	 */
	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}
	
	/**
	 * Retorna a quantidade total de itens agrupados.
	 * 
	 * @return quantidadeTotalItensAgrupados
	 */
	public BigDecimal getQuantidadeTotalItensAgrupados() {
		return quantidadeTotalItensAgrupados;
	}
	
	/**
	 * Atribui a quantidade total de itens agrupados
	 * 
	 * @param quantidadeTotalItensAgrupados
	 */
	public void setQuantidadeTotalItensAgrupados(BigDecimal quantidadeTotalItensAgrupados) {
		// Stored as a BigDecimal, so a grouped quantity may be fractional.
		this.quantidadeTotalItensAgrupados = quantidadeTotalItensAgrupados;
	}

	/**
	 * cmv, custoOperacional and despesasFinanceiras have no link to valorCusto or the margins.
	 * Each holds only what its setter received.
	 */
	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

}
