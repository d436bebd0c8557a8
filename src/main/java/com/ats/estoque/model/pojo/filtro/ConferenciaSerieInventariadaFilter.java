/*
 * Pairs the branch being checked with the list of SerialConferidoInventario rows, as plain get/set
 * properties on top of SearchFilterImpl; neither getter applies a default, so both return null
 * until set.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.io.Serializable;
import java.util.List;

public class ConferenciaSerieInventariadaFilter extends SearchFilterImpl implements Serializable {

	private Filial filialConferida;
	private List<SerialConferidoInventario> dados;

	public List<SerialConferidoInventario> getDados() {
		return dados;
	}

	public void setDados(List<SerialConferidoInventario> dados) {
		this.dados = dados;
	}

	public Filial getFilialConferida() {
		return this.filialConferida;
	}

	public void setFilialConferida(Filial filialConferida) {
		this.filialConferida = filialConferida;
	}
}
