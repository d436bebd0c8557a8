/*
 * Parameters and rows for a report of divergent inventory items and serials: the inventory entry
 * date, a branch and a user, plus itensRelatorio with the rows. Accessors only store and return.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import java.util.List;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioDivergenciaItemSerieInventarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A mutable Date passed by reference, with no trimming of the time of day here.
	 */
	private Date dataDigitacaoIventario;
	private Filial filial;
	/**
	 * Result rows carried on the filter, not a search criterion.
	 */
	private List<ItensSeriesDivergentesInventarioAux> itensRelatorio;
	private Usuario usuario;

	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}

	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public List<ItensSeriesDivergentesInventarioAux> getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(List<ItensSeriesDivergentesInventarioAux> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
