package com.ats.venda.service.consulta.meta;

import com.ats.venda.model.pojo.consulta.meta.RelatorioMeta;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

/**
 * Goals report contract. The integration test resolves two beans of this type by name.
 */
public interface RelatorioMetaService {

	/**
	 * Monta e retorna o relatório de metas com base nos filtros
	 * informados.
	 * 
	 * @param filtro campos para a filtragem dos dados.
	 * @return relatório de metas.
	 */
	public abstract RelatorioMeta montaRelatorioMeta(MetaRelatorioFilter filtro);

}
