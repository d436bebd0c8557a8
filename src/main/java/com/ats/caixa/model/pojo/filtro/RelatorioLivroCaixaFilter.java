/*
 * Carries both the input and the result of the cash book report. Branch, optional sub cash
 * register, period and signature flag are the criteria. The found movements, entry and exit
 * totals, previous and current balances and company name are set afterwards by whoever runs the
 * report. The period takes the current month on first read when none was given.
 */
package com.ats.caixa.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import java.util.Collection;

import org.hibernate.validator.NotNull;

public class RelatorioLivroCaixaFilter extends SearchFilterImpl implements Filter {

	private static final long serialVersionUID = -9106460382214753958L;

	/**
	 * Lista de movimentos de caixa encontrados pelo relatório.
	 */
	private Collection<MovimentoCaixa> dados;

	/**
	 * Filial vinculada ao filtro (obrigatório).
	 */
	private Filial filial;

	/**
	 * Sub caixa vinculada ao filtro.
	 */
	private SubCaixa subCaixa;

	/**
	 * Periodo usado para consultar o livro caixa
	 */
	private Periodo periodo;

	/**
	 * Flag que indica se deve ser ou não imprimido caixa de assinatura na
	 * impressão do relatório
	 */
	private Boolean imprimeAssinatura;

	/**
	 * Primitive double, so this and the totals and balances below read as 0.0 until set, never
	 * null.
	 */
	private double totalEntrada;

	private double totalSaida;

	private double saldoAnterior;

	private double saldoAtual;

	/**
	 * Plain text filled only through setEmpresa; nothing here derives it from the branch.
	 */
	private String empresa;

	// getters and setters

	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	@PeriodoValido
	public Periodo getPeriodo() {
		// A missing period is replaced by PeriodoUtil.mesCorrente() and kept, so the first read
		// fixes it to the month current at that moment even if the report runs later.
		if (periodo == null) {
			periodo = PeriodoUtil.mesCorrente();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	/**
	 * Returned as stored; null until set, so unboxing it directly throws NullPointerException.
	 */
	public Boolean getImprimeAssinatura() {
		return imprimeAssinatura;
	}

	public void setImprimeAssinatura(Boolean imprimeAssinatura) {
		this.imprimeAssinatura = imprimeAssinatura;
	}

	/**
	 * Keeps the given collection reference itself, so later changes to that collection show up
	 * here.
	 */
	public void setDados(Collection<MovimentoCaixa> dados) {
		this.dados = dados;
	}

	public Collection<MovimentoCaixa> getDados() {
		return dados;
	}

	public void setTotalEntrada(double totalEntrada) {
		this.totalEntrada = totalEntrada;
	}

	public double getTotalEntrada() {
		return totalEntrada;
	}

	public void setTotalSaida(double totalSaida) {
		this.totalSaida = totalSaida;
	}

	public double getTotalSaida() {
		return totalSaida;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAtual(double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}

	public double getSaldoAtual() {
		return saldoAtual;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getEmpresa() {
		return empresa;
	}
}
