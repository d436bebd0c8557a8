package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.filtro.PessoaSearchFilter;
import com.ats.framework.view.bean.impl.PopupSelecaoBeanImpl;

/**
 * Implementacao do Bean de apoio da Popup de Pessoa. Adiciona a possibilidade da popup filtrar 
 * somente pessoas ativas.
 * 
 * @param <Pojo> Pessoa
 */
public class PessoaPopupSelecaoBeanImpl <Pojo extends Pessoa, Filter extends PessoaSearchFilter> extends 
	PopupSelecaoBeanImpl<Pojo, Filter> 
{
	private static final long serialVersionUID = -140596195205988093L;
	
	/**
	 * Movement mode restricts the popup filter to active persons only; passing false removes that
	 * restriction.
	 */
	public void setModoMovimentacao(boolean modoMovimentacao)
	{
		getFiltro().setSomenteAtivos(modoMovimentacao);
	}
}
