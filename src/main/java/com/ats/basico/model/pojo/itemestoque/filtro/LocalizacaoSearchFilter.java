/*
 * Search options for localizacoes, with a single flag that starts as false.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Padrao de busca das localizacoes
 */
public class LocalizacaoSearchFilter extends SearchFilterImpl{
	private static final long serialVersionUID = -6169668342604929636L;
	
	private boolean somenteAtivos;

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}
	/**
	 * The modoMovimentacao parameter is stored as somenteAtivos.
	 */
	public void setSomenteAtivos(boolean modoMovimentacao) {
		this.somenteAtivos = modoMovimentacao;
	}
}
