/*
 * Generic, serializable container for a general account-balance report: the detail rows, company
 * name, export format, three totals, and copies of the filter values that produced the rows. It
 * performs no computation. The totals are whatever the caller sets, and nothing here checks that
 * total agrees with totalDevedor and totalCredor.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;

/**
 * Detalhamento is self-referential: each row type must be a MestreDetalhe whose master is
 * SaldoGeralContasGeneric and whose detail type is Detalhamento itself, so a row's details have
 * the same type as the row.
 */
public class RelatorioSaldoGeralContasFilter<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>>
		implements Serializable {

	private static final long serialVersionUID = 8741126608628293019L;

	private List<Detalhamento> dados;
	private String empresa;
	private FormatoExportacao formato;
	
	/**
	 * Boxed Doubles, so null means not yet set, unlike 0.0. Code that unboxes them must handle
	 * null first.
	 */
	private Double totalDevedor;
	private Double totalCredor;
	private Double total;
	
	/**
	 * Filter values are kept as text, except the period, which stays a Periodo object.
	 */
	private String filtroFiliais;
	private Periodo filtroPeriodo;
	private String filtroRegime;
	private String filtroTipoConta;

	public void setDados(List<Detalhamento> dados) {
		this.dados = dados;
	}

	public List<Detalhamento> getDados() {
		return dados;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public Double getTotalDevedor() {
		return totalDevedor;
	}

	public void setTotalDevedor(Double totalDevedor) {
		this.totalDevedor = totalDevedor;
	}

	public Double getTotalCredor() {
		return totalCredor;
	}

	public void setTotalCredor(Double totalCredor) {
		this.totalCredor = totalCredor;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public String getFiltroFiliais() {
		return filtroFiliais;
	}

	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}

	public Periodo getFiltroPeriodo() {
		return filtroPeriodo;
	}

	public void setFiltroPeriodo(Periodo filtroPeriodo) {
		this.filtroPeriodo = filtroPeriodo;
	}

	public String getFiltroRegime() {
		return filtroRegime;
	}

	public void setFiltroRegime(String filtroRegime) {
		this.filtroRegime = filtroRegime;
	}

	public String getFiltroTipoConta() {
		return filtroTipoConta;
	}

	public void setFiltroTipoConta(String filtroTipoConta) {
		this.filtroTipoConta = filtroTipoConta;
	}

	
}
