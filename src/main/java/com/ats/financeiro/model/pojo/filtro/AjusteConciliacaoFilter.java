/*
 * Search filter for card reconciliation adjustments. It carries a period, an array of card
 * operator types, a contract, an authorization code and a flag about settled titles. Apart from
 * the period, every field is plain storage that starts as null or false.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class AjusteConciliacaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1223934293442626877L;

	private Periodo periodo;
	private TipoOperadoraCartao[] operadoras;
	private String contrato;
	private String codigoAutorizacao;
	/**
	 * This is a primitive boolean, so it starts as false and can never be null.
	 */
	private boolean visualizarTitulosLiquidados;

	public Periodo getPeriodo() {
		// On first read the default from PeriodoUtil.mes() is stored. Later calls return that same
		// object. Calling setPeriodo(null) brings the default back on the next read.
		if (periodo == null) {
			periodo = PeriodoUtil.mes();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoOperadoraCartao[] getOperadoras() {
		return operadoras;
	}

	public void setOperadoras(TipoOperadoraCartao[] operadoras) {
		this.operadoras = operadoras;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}

	public boolean isVisualizarTitulosLiquidados() {
		return visualizarTitulosLiquidados;
	}

	public void setVisualizarTitulosLiquidados(boolean visualizarTitulosLiquidados) {
		this.visualizarTitulosLiquidados = visualizarTitulosLiquidados;
	}

}
