/*
 * Looks up fiscal printer records by encrypted serial, by serial and branch, or by branch. The
 * single-record lookups take the first row of a criteria list and return null when it is empty.
 * The branch lookups run HQL with manual flush mode, and the period overload finds printers
 * through the fiscal coupons issued in that period rather than through the printer's own branch.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.InformacaoImpressoraECFDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class InformacaoImpressoraECFDAOImpl<Pojo extends InformacaoImpressoraECF>
extends HibernateGenericDAO<Pojo, Long> implements InformacaoImpressoraECFDAO<Pojo> {

    private static final long serialVersionUID = -5553660994942080386L;

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloSerialEncriptado(String serialEncriptado) {
        List<Pojo> lista = listaPorCriterio(Restrictions.eq("serialImpressoraEncriptado", serialEncriptado));
        // When more than one record shares the serial, whichever row comes first in the unordered
        // list is returned.
        return lista.isEmpty()? null : lista.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloSerialEncriptadoFilial(String serialEncriptado, Filial filial) {
    	AtsCriterionFactory crit = new AtsCriterionFactory().igual("serialImpressoraEncriptado", serialEncriptado).igual("filial", filial);
    	List<Pojo> lista = listaPorCriterio(crit.criterios());
    	return lista.isEmpty()? null : lista.iterator().next();
	}

	/**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> buscaPelaFilial(Filial filial, Periodo periodo) {
    	// Each coupon in range yields one row for its printer, so a printer used by 30 coupons
    	// appears 30 times until DISTINCT_ROOT_ENTITY collapses them; the branch filter applies to
    	// the coupon, not to the printer. The tabs and line breaks are only whitespace in HQL.
    	String hql = "Select imp from CupomFiscal cp\t\t\t \t\t\t\t\t\t\n" +
    			"\t\t\tinner join cp.impressora imp\t\t\t\t\t\t\n" +
    			"\twhere cp.dataPedido between :dataInicio and :dataFinal\t\t\n" +
    			"\t\tand cp.filial = :filial\t\t\t\t\t\t\t\t\t\n";
    	Query query = getSession().createQuery(hql);
    	// between is inclusive at both ends, so coupons dated exactly on the start or end date are
    	// counted.
    	query.setParameter("dataInicio", periodo.getDataInicio())
	    	 .setParameter("dataFinal", periodo.getDataFinal())
    		 .setEntity("filial", filial);
    	// FlushMode.MANUAL stops the session from flushing pending changes before the query, so
    	// unsaved edits in the same session are not seen.
    	return query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
    				.setFlushMode(FlushMode.MANUAL)
    				.list();
    }
    
    @SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPelaFilial(Filial filial) {
    	// Unlike the period overload, this filters on the printer's own branch and needs no join.
    	String hql = "Select imp from InformacaoImpressoraECF imp\t\t\t\t\t\n" +
    			"\twhere imp.filial = :filial\t\t\t\t\t\t\t\t\t\n";
    	Query query = getSession().createQuery(hql);
    	query.setEntity("filial", filial);
    	return query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
    				.setFlushMode(FlushMode.MANUAL)
    				.list();
	}
}
