/*
 * Holds one master row of a due-date query. It keeps a grouping key, a description, totals not yet
 * due and overdue, a selection flag, the person data and optional extra billing data. The row is
 * Serializable, with plain accessors and no derived values.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class MestreConsultaVencimento implements Serializable {

	/**
	 * Default serialization also writes dadosPessoa and dadosVencimentosAdicionaisCobranca.
	 * DadosVencimentosAdicionaisCobranca, as declared, does not implement Serializable, so that
	 * field must be null, or hold a serializable subclass, when an instance is written.
	 */
	private static final long serialVersionUID = 8343430094285481656L;

	/**
	 * Typed as Object, so the class imposes no key type, and readers must cast according to how
	 * the query grouped the rows.
	 */
	private Object chave;
	private String descricao;
	/**
	 * Both totals are nullable BigDecimal with no zero default, unlike the amounts in
	 * FluxoDeCaixa.
	 */
	private BigDecimal totAVencer;
	private BigDecimal totVencido;
	/**
	 * A primitive boolean, so a new row starts unselected.
	 */
	private boolean selecionado;
	private DadosPessoaConsultaVencimento dadosPessoa;
	private DadosVencimentosAdicionaisCobranca dadosVencimentosAdicionaisCobranca;
	
	public Object getChave() {
		return chave;
	}
	public void setChave(Object chave) {
		this.chave = chave;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public BigDecimal getTotAVencer() {
		return totAVencer;
	}
	public void setTotAVencer(BigDecimal totAVencer) {
		this.totAVencer = totAVencer;
	}
	public BigDecimal getTotVencido() {
		return totVencido;
	}
	public void setTotVencido(BigDecimal totVencido) {
		this.totVencido = totVencido;
	}
	public boolean getSelecionado() {
		return selecionado;
	}
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	public DadosPessoaConsultaVencimento getDadosPessoa() {
		return dadosPessoa;
	}
	public void setDadosPessoa(DadosPessoaConsultaVencimento dadosPessoa) {
		this.dadosPessoa = dadosPessoa;
	}
	public DadosVencimentosAdicionaisCobranca getDadosVencimentosAdicionaisCobranca() {
		return dadosVencimentosAdicionaisCobranca;
	}
	public void setDadosVencimentosAdicionaisCobranca(DadosVencimentosAdicionaisCobranca dadosVencimentosAdicionaisCobranca) {
		this.dadosVencimentosAdicionaisCobranca = dadosVencimentosAdicionaisCobranca;
	}
}
