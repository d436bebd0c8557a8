/*
 * Finds the most recent currency quote dated before a given date, optionally for a single
 * currency.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.CotacaoMoedaDAO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CotacaoMoedaDAOImpl<Pojo extends CotacaoMoeda> extends HibernateGenericDAO<Pojo, Long> implements CotacaoMoedaDAO<Pojo> {

    @Override
    @SuppressWarnings("unchecked")
    public Pojo buscaCotacaoMoedaAnterior(Moeda moeda, Date dataCotacao) {
        List<Criterion> listaCrits = new ArrayList<Criterion>();

        // Each filter is added only when its argument is present. With both arguments null no
        // filter applies, and the newest quote overall comes back.
        if (dataCotacao != null) {
            // lt is strict, so a quote dated exactly on dataCotacao is not taken as the previous
            // one.
            Criterion critData = Restrictions.lt("data", dataCotacao);
            listaCrits.add(critData);
        }

        if (moeda != null) {
            Criterion critMoeda = Restrictions.eq("moeda", moeda);
            listaCrits.add(critMoeda);
        }

        // Sorts by newest date first, with the higher id breaking ties. For two quotes on the same
        // earlier day with ids 10 and 12, id 12 is returned.
        Order[] ordens = { Order.desc("data"), Order.desc("id") };

        Criterion[] crits = listaCrits.toArray(new Criterion[] {});

        // Asks listaPorCriterio for one row with these orders and criteria. A null or empty result
        // means there is no earlier quote, and then null is returned.
        List<Pojo> crit = this.listaPorCriterio(1, ordens, crits);
        if (crit == null || crit.isEmpty()) {
            return null;
        }

        return crit.iterator().next();
    }

}
