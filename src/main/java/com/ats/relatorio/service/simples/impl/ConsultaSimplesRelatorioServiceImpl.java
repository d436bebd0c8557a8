/*
 * Report data service whose rows come straight from the filter's own collection, checked first so
 * that both the filter and its data are present.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.filtro.RelatorioConsultaFilter;

import java.util.Collection;

public class ConsultaSimplesRelatorioServiceImpl<Filtro extends RelatorioConsultaFilter<Dado>, Dado>
		extends AbstractCollectionSimplesRelatorioService<Filtro, Dado> {

	@Override
	protected Collection<Dado> listaDados(Relatorio rel, Filtro filtro) {

		// Both conditions are evaluated before the call, so the second one guards against a null
		// filter to avoid dereferencing it.
		new ValidationDSL()
				.verdadeiro("Filtro não informado.", filtro != null)
				.verdadeiro("Nenhum dado informado.",
						filtro == null || !NullUtil.isEmpty(filtro.getDados()))
				.valida();

		// The returned collection is wrapped by the parent's montaDataSource into the report's
		// bean datasource.
		return filtro.getDados();
	}

}
