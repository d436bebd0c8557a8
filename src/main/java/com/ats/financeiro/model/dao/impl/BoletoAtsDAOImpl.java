/*
 * Reads BoletoAts records by their chave or by the branches linked through the filiais
 * association, and tells whether a branch still has records with notificado false.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.BoletoAtsDAO;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class BoletoAtsDAOImpl<Pojo extends BoletoAts> extends HibernateGenericDAO<Pojo, Long> implements BoletoAtsDAO<Pojo> {

    private static final long serialVersionUID = 5357885006574866334L;

    @Override
    public Pojo buscaPelaChave(Pojo pojo) {
        final AtsCriterionFactory ats = new AtsCriterionFactory();
        // pojo must not be null; only its chave is used for the lookup.
        ats.igual("chave", pojo.getChave());

        return primeiroQueEncontrar(ats.criterios());
    }

    @Override
    public List<Pojo> buscaPelaFilial(Filial filial) {
        return criaCriterio().createAlias("filiais", "f").add(Restrictions.eq("f.id", filial.getId())).list();
    }

    @Override
    public boolean existeNotificacaoFilial(Filial filial) {
        // Projecting groupProperty on id returns each matching boleto id once, without loading
        // whole entities, and any row means the branch has at least one unnotified boleto. filial
        // must not be null, since getId is called on it.
        return !criaCriterio().setProjection(Projections.groupProperty("id")).createAlias("filiais", "f").add(Restrictions.eq("f.id", filial.getId()))
                .add(Restrictions.eq("notificado", false)).list().isEmpty();
    }
}
