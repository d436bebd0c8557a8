/*
 * Looks up chip prices for an operator and region. buscaValorChip takes the price in force on a
 * date, meaning the latest dataVigencia not after it; validaSeExisteChipCadastrado checks for a
 * row with exactly that dataVigencia.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.PrecoChipOperadoraRegionalDAO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class PrecoChipOperadoraRegionalDAOImpl extends HibernateGenericDAO<PrecoChipOperadoraRegional, Long> implements PrecoChipOperadoraRegionalDAO {

	@SuppressWarnings("unchecked")
    @Override
	public Double buscaValorChip(Date dataPedido, Operadora operadora,
			RegionalTelefonia regionalTelefonia) {
		
		PrecoChipOperadoraRegional retorno = null;
		
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		// With FlushMode.MANUAL the query does not flush pending session changes first, so
		// unflushed price edits are neither written nor seen by it.
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.le("dataVigencia", dataPedido));
		criteria.add(Restrictions.eq("operadora", operadora));
		criteria.add(Restrictions.eq("regionalTelefonia", regionalTelefonia));

		// Newest first: with rows of January 1 and March 1 and an order of February 15, only
		// January qualifies; on March 20 the March row wins.
		criteria.addOrder(Order.desc("dataVigencia"));

		List<PrecoChipOperadoraRegional> listaPreco = criteria.list();
        if (listaPreco != null && listaPreco.size() > 0) {
        	return listaPreco.get(0).getPreco().doubleValue();
        }
		// No price in force yields 0.0, which callers cannot tell apart from a stored price of
		// zero.
		return 0.0;
	}

    @SuppressWarnings("unchecked")
    @Override
    public Boolean validaSeExisteChipCadastrado(Date dataPedido, Operadora operadora,
            RegionalTelefonia regionalTelefonia) {

        Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
        criteria.setFlushMode(FlushMode.MANUAL);
        // Equality, not the le of buscaValorChip, so an earlier vigencia does not count as
        // registered for this date.
        criteria.add(Restrictions.eq("dataVigencia", dataPedido));
        criteria.add(Restrictions.eq("operadora", operadora));
        criteria.add(Restrictions.eq("regionalTelefonia", regionalTelefonia));

        criteria.addOrder(Order.desc("dataVigencia"));

        List<PrecoChipOperadoraRegional> listaPreco = criteria.list();
        if (listaPreco != null && listaPreco.size() > 0) {
            return true;
        }
        return false;
    }

}
