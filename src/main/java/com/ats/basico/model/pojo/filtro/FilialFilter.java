/*
 * Carries the company used to filter branches.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Empresa;
import com.ats.framework.model.pojo.Filter;

/**
 * Filtro de filiais pela empresa.
 */
public class FilialFilter implements Filter {

	private Empresa empresa;

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}
