package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.ParteProdutoSearchFilter;
import com.ats.framework.view.bean.impl.PopupSelecaoBeanImpl;

/**
 * Implementação concreta do bean da popup de seleção.
 *
 * @param <Pojo> the type of pojo
 * @param <Filter> the type of filter
 */
public class ParteProdutoPopupSelecaoBeanImpl<Pojo extends ParteProduto, Filter extends ParteProdutoSearchFilter> extends PopupSelecaoBeanImpl<Pojo, Filter> {

	private static final long serialVersionUID = -140596195205988093L;

	/**
	 * Movement mode is stored only as the filter's active-only flag. Passing true restricts the
	 * popup to active parts, and false clears that restriction.
	 */
	public void setModoMovimentacao(boolean modoMovimentacao) {
		this.getFiltro().setSomenteAtivos(modoMovimentacao);
	}
	
}
