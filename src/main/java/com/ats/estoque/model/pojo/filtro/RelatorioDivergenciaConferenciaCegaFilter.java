/*
 * Parameters and rows for a blind-count divergence report: a branch and a user serve as criteria,
 * and dados holds the DivergenciaConferenciaCega rows, all stored as given.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioDivergenciaConferenciaCegaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled with results rather than read as a criterion, and null until set.
	 */
	private List<DivergenciaConferenciaCega> dados;
	private Filial filial;
	private Usuario usuario;

	public List<DivergenciaConferenciaCega> getDados() {
		return dados;
	}

	public void setDados(List<DivergenciaConferenciaCega> dados) {
		this.dados = dados;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
