/*
 * Search options for partes of produtos, with one flag that starts as false.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Padrao de busca das partes dos produtos
 */
public class ParteProdutoSearchFilter extends SearchFilterImpl{
	private static final long serialVersionUID = -8560761649901293544L;

	private boolean somenteAtivos;

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}
	/**
	 * The value of modoMovimentacao becomes somenteAtivos.
	 */
	public void setSomenteAtivos(boolean modoMovimentacao) {
		this.somenteAtivos = modoMovimentacao;
	}
}
