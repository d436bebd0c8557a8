package com.ats.basico.model.pojo.filtro;

import com.ats.framework.model.pojo.Filter;

/**
 * Filtro do relatório de cadastro de uma pessoa pelo id.
 */
public class RelatorioCadastrosPessoaFiltroIDFilter implements Filter {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
