/*
 * Holds the user's choices for generating the accounting export: which branches, which period, the
 * output file name and which movement kinds to include. It is plain state with getters and setters
 * and no logic of its own. ArquivoContabilAlterDataFilterValidationServiceImpl reads every field
 * to decide whether the filter is usable. It rejects the filter when there are no branches, when
 * the period or file name is empty, or when all eight flags are false. It also rejects it when any
 * selected branch lacks a cost centre.
 */
package com.ats.contabilidade.model.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

public class ArquivoContabilAlterDataFilter extends ArquivoFiscalFilter {
	
	private static final long serialVersionUID = -6364987989867097844L;
	
	/**
	 * Branches to export; the validator requires at least one element and a non-empty centro de
	 * custo on each.
	 */
	private Filial[] filiais;
	/**
	 * Required: the validator rejects the filter when this is empty.
	 */
	private Periodo periodo;
	/**
	 * Required, like periodo.
	 */
	private String nomeArquivo;
	/**
	 * Eight independent switches, one per movement kind; the validator demands that at least one
	 * of them is true, and they all default to false.
	 */
	private boolean contabilizarMovimentoBancario;
	private boolean contabilizarMovimentoCaixa;
	private boolean contabilizarECF;
	private boolean contabilizarNotasEntrada;
	private boolean contabilizarNotasSaida;
	private boolean contabilizarNotasEntradaEmitidas;
	private boolean contabilizarLiquidacaoPagar;
	private boolean contabilizarLiquidacaoReceber;
	

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public boolean isContabilizarMovimentoBancario() {
		return contabilizarMovimentoBancario;
	}

	public void setContabilizarMovimentoBancario(boolean contabilizarMovimentoBancario) {
		this.contabilizarMovimentoBancario = contabilizarMovimentoBancario;
	}

	public boolean isContabilizarMovimentoCaixa() {
		return contabilizarMovimentoCaixa;
	}

	public void setContabilizarMovimentoCaixa(boolean contabilizarMovimentoCaixa) {
		this.contabilizarMovimentoCaixa = contabilizarMovimentoCaixa;
	}
	
	public boolean isContabilizarECF() {
		return contabilizarECF;
	}

	public void setContabilizarECF(boolean contabilizarECF) {
		this.contabilizarECF = contabilizarECF;
	}

	public boolean isContabilizarNotasEntrada() {
		return contabilizarNotasEntrada;
	}

	public void setContabilizarNotasEntrada(boolean contabilizarNotasEntrada) {
		this.contabilizarNotasEntrada = contabilizarNotasEntrada;
	}

	public boolean isContabilizarNotasSaida() {
		return contabilizarNotasSaida;
	}

	public void setContabilizarNotasSaida(boolean contabilizarNotasSaida) {
		this.contabilizarNotasSaida = contabilizarNotasSaida;
	}

	public boolean isContabilizarNotasEntradaEmitidas() {
		return contabilizarNotasEntradaEmitidas;
	}

	public void setContabilizarNotasEntradaEmitidas(boolean contabilizarNotasEntradaEmitidas) {
		this.contabilizarNotasEntradaEmitidas = contabilizarNotasEntradaEmitidas;
	}

	public boolean isContabilizarLiquidacaoPagar() {
		return contabilizarLiquidacaoPagar;
	}

	public void setContabilizarLiquidacaoPagar(boolean contabilizarLiquidacaoPagar) {
		this.contabilizarLiquidacaoPagar = contabilizarLiquidacaoPagar;
	}

	public boolean isContabilizarLiquidacaoReceber() {
		return contabilizarLiquidacaoReceber;
	}

	public void setContabilizarLiquidacaoReceber(boolean contabilizarLiquidacaoReceber) {
		this.contabilizarLiquidacaoReceber = contabilizarLiquidacaoReceber;
	}
}
