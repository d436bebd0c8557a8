/*
 * Declares a Long-keyed data-access contract for Meta goals, turning a MetaRelatorioFilter into
 * RelatorioMetaDadoItem report rows. MetaGrupoDAO inherits it.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.List;

public interface MetaDAO<Pojo extends Meta> extends DAO<Pojo, Long> {

    List<RelatorioMetaDadoItem> listaDadosMetas (MetaRelatorioFilter filter);
}
