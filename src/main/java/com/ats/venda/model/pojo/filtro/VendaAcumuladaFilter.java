/*
 * Holds the criteria of the accumulated sales query: whether freight is considered, an order
 * status, a sales period type, product classifications given as string arrays, branches and a
 * period. Each value is stored and returned as set, with no defaults or checks.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

/**
 * Filtro da consulta venda acumulada.
 */
public class VendaAcumuladaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 797711541904890946L;

	/**
	 * As a Boolean wrapper, null, TRUE and FALSE are three distinct states, and unboxing it while
	 * null throws NullPointerException.
	 */
	private Boolean consideraFrete;
	private StatusPedido status;
	private TipoPeriodoVenda tipoPeriodoVenda;
	/**
	 * Unlike the filters that take Grupo or SubGrupo objects, grupos, subGrupos and familias are
	 * plain strings here. The arrays are shared with the caller, not copied.
	 */
	private String[] grupos;
	private String[] subGrupos;
	private String[] familias;
	private Filial[] filiais;
	private Periodo periodo;

	public Boolean getConsideraFrete() {
		return consideraFrete;
	}

	public void setConsideraFrete(Boolean consideraFrete) {
		this.consideraFrete = consideraFrete;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public TipoPeriodoVenda getTipoPeriodoVenda() {
		return tipoPeriodoVenda;
	}

	public void setTipoPeriodoVenda(TipoPeriodoVenda tipoPeriodoVenda) {
		this.tipoPeriodoVenda = tipoPeriodoVenda;
	}

	public String[] getGrupos() {
		return grupos;
	}

	public void setGrupos(String[] grupos) {
		this.grupos = grupos;
	}

	public String[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(String[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public String[] getFamilias() {
		return familias;
	}

	public void setFamilias(String[] familias) {
		this.familias = familias;
	}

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
}
