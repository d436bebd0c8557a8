/*
 * Looks up SAT device records for a branch, either a single one by serial number or all of them,
 * using criteria built with AtsCriterionFactory.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.InformacaoSATDAO;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;

public class InformacaoSATDAOImpl<Pojo extends InformacaoSAT>
extends HibernateGenericDAO<Pojo, Long> implements InformacaoSATDAO<Pojo> {

    private static final long serialVersionUID = 997813680365025386L;

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloNumero(String numero, Filial filial) {
    	AtsCriterionFactory crit = new AtsCriterionFactory().igual("numeroSerie", numero).igual("filial", filial);
        List<Pojo> lista = listaPorCriterio(crit.criterios());
        // Returns null when nothing matches; with duplicate serials in a branch, the first row of
        // the unordered list wins.
        return lista.isEmpty()? null : lista.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPelaFilial(Filial filial) {
    	Criteria crit = criaCriterio("pojo");
    	// The property path carries the "pojo" prefix matching the name passed to criaCriterio;
    	// manual flush keeps pending session changes out of the query.
    	crit.add(new AtsCriterionFactory().igual("pojo.filial", filial).criterio());
    	return crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
    			   .setFlushMode(FlushMode.MANUAL)
    			   .list();
	}
}
