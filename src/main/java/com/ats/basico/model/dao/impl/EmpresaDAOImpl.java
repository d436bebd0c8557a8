/*
 * Extends the person listing for companies. When the filter is an EmpresaFilter with a branch set,
 * the listing is limited to the company that owns that branch.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.filtro.EmpresaFilter;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;

/**
 * Implementacao do DAO Empresa.
 *
 */
public class EmpresaDAOImpl<Pojo extends Empresa> extends PessoaDAOImpl<Pojo> {

	/** Constante de versão para desserialização */
	private static final long serialVersionUID = -2062144215645394366L;

    @Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// The parent's filters are applied first, and the company condition is added on top of
		// them.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if (filtro instanceof EmpresaFilter) {
			EmpresaFilter pf = (EmpresaFilter) filtro;
			if (pf.getFilial() != null) {
				Empresa empresa = pf.getFilial().getEmpresa();
				// A branch with no company passes a null id to the equality condition.
				hqlBuilder.igual("pojo.id", empresa != null ? empresa.getId() : null);
			}
		}
	}//montaFiltrosListaOrdenada
}//EmpresaDAOImpl
