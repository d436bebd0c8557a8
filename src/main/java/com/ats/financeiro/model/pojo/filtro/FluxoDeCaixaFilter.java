/*
 * Settings for a cash-flow view: the bank accounts, branches and sub-cash registers to include,
 * and a period. It also holds day limits for overdue payables and receivables, a percentage for
 * default, and flags to include bank and cash balances. All are nullable and set through plain
 * accessors; applying them is up to the code that reads the filter.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class FluxoDeCaixaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * contasBancarias is a List, while filiais and subCaixas are arrays; all three are stored and
	 * returned by reference.
	 */
	private List<ContaBancaria> contasBancarias;
	/**
	 * The two day limits are nullable Integers. Null leaves a limit unset, and unboxing null
	 * throws NullPointerException.
	 */
	private Integer desconsiderarDocPagarAtrasoSupDias;
	private Integer desconsiderarDocReceberAtrasoSupDias;
	private Filial[] filiais;
	/**
	 * The percentage is a plain Double. Whether five percent is stored as 5 or 0.05 is not fixed
	 * here.
	 */
	private Double percentualInadiplencia;
	private Periodo periodo;
	private SubCaixa[] subCaixas;
	/**
	 * The two balance flags are Boolean objects, so null, TRUE and FALSE are three distinct
	 * states.
	 */
	private Boolean considerarSaldoBanco;
	private Boolean considerarSaldoCaixa;

	public List<ContaBancaria> getContasBancarias() {
		return contasBancarias;
	}

	public void setContasBancarias(List<ContaBancaria> contasBancarias) {
		this.contasBancarias = contasBancarias;
	}

	public Integer getDesconsiderarDocPagarAtrasoSupDias() {
		return desconsiderarDocPagarAtrasoSupDias;
	}

	public void setDesconsiderarDocPagarAtrasoSupDias(Integer desconsiderarDocPagarAtrasoSupDias) {
		this.desconsiderarDocPagarAtrasoSupDias = desconsiderarDocPagarAtrasoSupDias;
	}

	public Integer getDesconsiderarDocReceberAtrasoSupDias() {
		return desconsiderarDocReceberAtrasoSupDias;
	}

	public void setDesconsiderarDocReceberAtrasoSupDias(Integer desconsiderarDocReceberAtrasoSupDias) {
		this.desconsiderarDocReceberAtrasoSupDias = desconsiderarDocReceberAtrasoSupDias;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Double getPercentualInadiplencia() {
		return percentualInadiplencia;
	}

	public void setPercentualInadiplencia(Double percentualInadiplencia) {
		this.percentualInadiplencia = percentualInadiplencia;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public SubCaixa[] getSubCaixas() {
		return subCaixas;
	}

	public void setSubCaixas(SubCaixa[] subCaixas) {
		this.subCaixas = subCaixas;
	}

	public Boolean getConsiderarSaldoBanco() {
		return considerarSaldoBanco;
	}

	public void setConsiderarSaldoBanco(Boolean considerarSaldoBanco) {
		this.considerarSaldoBanco = considerarSaldoBanco;
	}

	public Boolean getConsiderarSaldoCaixa() {
		return considerarSaldoCaixa;
	}

	public void setConsiderarSaldoCaixa(Boolean considerarSaldoCaixa) {
		this.considerarSaldoCaixa = considerarSaldoCaixa;
	}
}
