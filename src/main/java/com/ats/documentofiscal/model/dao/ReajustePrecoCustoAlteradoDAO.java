/*
 * Unlike the other DAOs it is not generic: it is fixed to DAO<Item, Long>. Both queries return raw
 * Object[] rows, so callers must know the column order the implementation produces.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ReajustePrecoCustoAlteradoDAO extends DAO<Item, Long> {

    List<Object[]> buscaMovimentosPrecoCustoReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro);

    public List<Object[]> buscaNotasEntradasReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro);

}
