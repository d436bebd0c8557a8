package com.ats.ordemservico.model.pojo.filtro;


import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter on SearchFilterImpl for a vehicle's history by plate, period and branches, with an
 * untyped dados slot. Each field is null until set.
 */
public class HistoricoVeiculoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the caller's array rather than a copy.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * Stored exactly as given, with no trimming or case change.
	 */
	private String placa;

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

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	/**
	 * Object-typed, so readers must cast it.
	 */
	private Object dados; /*TODO type*/

	public Object getDados() {
		return dados;
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}
}
