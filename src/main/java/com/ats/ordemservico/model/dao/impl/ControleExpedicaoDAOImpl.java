/*
 * Extends the paging query that the inherited generic DAO builds with filters specific to
 * shipment-control records.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.ordemservico.model.dao.ControleExpedicaoDAO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.filtro.ControleExpedicaoFilter;

public class ControleExpedicaoDAOImpl<Pojo extends ControleExpedicao> extends HibernateGenericDAO<Pojo, Long> implements ControleExpedicaoDAO<Pojo> {
	
	private static final long serialVersionUID = 3987965695590872838L;

	
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base conditions are added first, and this method appends its own to the same
		// builder.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// Any other filter type gets only the base conditions.
		if (filtro instanceof ControleExpedicaoFilter) {
			ControleExpedicaoFilter filter = (ControleExpedicaoFilter) filtro;
			
			// The period applies to data and tipo to tipoRegistro. The mechanic is reached through
			// the ordemServico association path, and the user is matched on usuario.
			hqlBuilder
				.periodoOpcional("data", filter.getPeriodo())
				.igualOpcional("tipoRegistro", filter.getTipo())
				.igualOpcional("ordemServico.mecanico", filter.getMecanico())
				.igualOpcional("usuario", filter.getUsuario());
		}
		
		
		
	}

}
