/*
 * Finds the DRE configuration for a branch and returns at most one record.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.ConfiguracaoDreDAO;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class ConfiguracaoDreDAOImpl<Pojo extends ConfiguracaoDRE> extends HibernateGenericDAO<Pojo, Long> implements ConfiguracaoDreDAO<Pojo> {

    private static final long serialVersionUID = 1459217575201586483L;

    @Override
    public Pojo buscaConfiguracao(Filial filial) {
        // setMaxResults(1) lets uniqueResult return the first match instead of failing when
        // several configurations fit the filial condition.
        return (Pojo) criaCriterio().add(new AtsCriterionFactory().igualOpcional("filial", filial).criterio()).setMaxResults(1).uniqueResult();

    }

}
