package com.ats.basico.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Classe padrão para o filtro do {@code SearchFilter} de pessoas.
 */
public class PessoaSearchFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -6169668342604929636L;

	private boolean somenteAtivos;

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	/**
	 * Defaults to false until set. The argument is stored as somenteAtivos, whatever its parameter
	 * name says.
	 */
	public void setSomenteAtivos(boolean modoMovimentacao) {
		this.somenteAtivos = modoMovimentacao;
	}
}
