/*
 * Lists ConvenioFinanceiro records changed after a given version for sync, built on the person DAO
 * base.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.dao.impl.PessoaDAOImpl;
import com.ats.financeiro.model.dao.ConvenioFinanceiroDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;

public class ConvenioFinanceiroDAOImpl<Pojo extends ConvenioFinanceiro> extends PessoaDAOImpl<Pojo> implements ConvenioFinanceiroDAO<Pojo> {

    private static final long serialVersionUID = 2772024299293339354L;

    @Override
    public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date version) {
        Criteria criteria = criaCriterio();
        // Rows must have an id and a version later than the one passed. These conditions reach the
        // Criteria only through preenche on the next line.
        final AtsCriterionFactory crit = new AtsCriterionFactory().naoNulo("id").maior("version", version);
        crit.preenche(criteria);
        List<Pojo> lista = new ArrayList<>(criteria.list());
        // The cast passes through Collection<?> because a List<Pojo> cannot be cast directly to
        // Collection<ConvenioFinanceiro>.
        return (Collection<ConvenioFinanceiro>) ((Collection<?>) lista);
    }
}
