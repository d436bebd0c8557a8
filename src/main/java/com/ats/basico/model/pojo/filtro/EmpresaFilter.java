/*
 * Carries the branch used to filter companies.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;

/**
 * Filtro de empresas pela filial.
 */
public class EmpresaFilter implements Filter {

	private Filial filial;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
