/*
 * Holds the criteria for the cash control search: one user, one opening period and one branch,
 * each null when not set. The query that reads this filter decides how they are applied.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da consulta controle caixa.
 */
public class ControleCaixaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 419927522742478920L;

	private Usuario usuario;
	private Periodo periodoAbertura;
	/**
	 * A single Filial, unlike other filters in this package that accept an array of branches.
	 */
	private Filial filial;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Periodo getPeriodoAbertura() {
		return periodoAbertura;
	}

	public void setPeriodoAbertura(Periodo periodoAbertura) {
		this.periodoAbertura = periodoAbertura;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
