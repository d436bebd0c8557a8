/*
 * Implements ParametroCobrancaDAO on HibernateGenericDAO. The usage check runs HQL over
 * CobrancaBancaria, while the bank list uses a Criteria projection built from criaCriterio.
 */
package com.ats.cobrancaeletronica.model.dao.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;

public class ParametroCobrancaDAOImpl<Pojo extends ParametroCobranca> extends
		HibernateGenericDAO<Pojo, Long> implements ParametroCobrancaDAO<Pojo> {

	private static final long serialVersionUID = -7711900621876639504L;

	@Override
	public Boolean verificaParametroCobrancaJaUtilizado(ParametroCobranca modalidade) {
		logger.debug("Entrando em verificaParametroCobrancaJaUtilizado("+modalidade+")");
		// References are counted from the CobrancaBancaria side because ParametroCobranca holds no
		// collection of its records. A single referencing record is enough to return true.
		String hqlDoc = "from CobrancaBancaria cb where (cb.modalidade = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", modalidade);
		
		if(qDoc.list().size() == 0) {
			return false;
		}
		
		return true;
	}

	@Override
	public List<Banco> listaBancosComParametro() {
		Criteria criteria = criaCriterio();
		
		// The distinct projection on banco yields one Banco per bank, so three parameters spread
		// over two banks give a list of two.
		return criteria.setProjection(Projections.distinct(Projections.property("banco"))).list();
	}
}
