/*
 * Data access for renegotiation liquidations. Its one query returns the record whose generated
 * liquidation is the given document liquidation.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.LiquidacaoReparcelamentoDAO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;

public class LiquidacaoReparcelamentoDAOImpl<Pojo extends LiquidacaoReparcelamento>
    extends HibernateGenericDAO<Pojo, Long>
    implements LiquidacaoReparcelamentoDAO<Pojo>
{

    private static final long serialVersionUID = 8914451660384474442L;

    /**
     * @see com.ats.financeiro.model.dao.LiquidacaoReparcelamentoDAO#pelaLiquidacaoDocumento(com.ats.financeiro.model.pojo.LiquidacaoDocumento)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liq)
    {
        // When PersistentUtil.isNull reports no liquidation, the method returns null and runs no
        // query.
        if (PersistentUtil.isNull(liq))
            return null;
        // Limiting to one row means uniqueResult returns an arbitrary match instead of throwing
        // when several records point to the same liquidation.
        Pojo pojo = (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("liquidacaoGerada", liq).criterio())
            .setMaxResults(1).uniqueResult();
        return pojo;
    }

}
