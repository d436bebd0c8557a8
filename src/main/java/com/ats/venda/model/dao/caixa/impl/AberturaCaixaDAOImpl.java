/*
 * Hibernate implementation of the opening queries, mixing Criteria built with AtsCriterionFactory
 * and HQL strings. Openings are compared by dataAbertura, then horaAbertura, so "later" means a
 * later date, or the same date with a later hour. Each method reads only the given pojo's fields
 * and issues one query.
 */
package com.ats.venda.model.dao.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.caixa.AberturaCaixaDAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import org.hibernate.Query;

public class AberturaCaixaDAOImpl<Pojo extends AberturaCaixa> extends HibernateGenericDAO<Pojo, Long> implements AberturaCaixaDAO<Pojo> {

	private static final long serialVersionUID = 6761553696127611026L;
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCaixaAberto(Usuario usuario){
		
		// setMaxResults(1) stops uniqueResult from failing when a user has more than one unclosed
		// opening; without an order, the row returned is whichever the database yields first.
		return (Pojo) criaCriterio().add(
										new AtsCriterionFactory().igual("usuario", usuario)
																 .igual("fechado", false)
																 .criterio()
									    ).setMaxResults(1)
										 .uniqueResult();
	}

	@Override
	public Pojo proximaAbertura(Pojo pojo){
		
		StringBuilder hql = new StringBuilder();
		hql.append(  "SELECT aber FROM AberturaCaixa aber				");
		hql.append(  " JOIN aber.usuario usuario 						");
		// Excluding the opening's own id keeps it from matching itself; only the same user's
		// openings count, whatever their sub-register or branch.
		hql.append(  "WHERE aber.id != :pID AND usuario.id = :pUser		");
		// Example: for an opening on day D at 10:00, one on D at 11:00 or on D+1 at 08:00
		// qualifies, one on D at 09:00 does not; the ORDER BY with one result picks the earliest
		// of those that qualify.
		hql.append(  "AND (aber.dataAbertura > :pDate OR (aber.dataAbertura = :pDate	");
		hql.append(  " AND aber.horaAbertura > :pHour))				");
		hql.append(  " ORDER BY aber.dataAbertura, aber.horaAbertura	");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("pID", pojo.getId())
			 .setParameter("pUser", pojo.getUsuario().getId())
			 .setParameter("pDate", pojo.getDataAbertura())
			 .setParameter("pHour", pojo.getHoraAbertura())
			 .setMaxResults(1);
		
		return (Pojo) query.uniqueResult();
	}

	@Override
	public Boolean isCaixaAberto(SubCaixa subCaixa) {

		StringBuilder hql = new StringBuilder();
		hql.append(  "SELECT aber FROM AberturaCaixa aber				");
		hql.append(  "WHERE aber.subCaixa = :pSubCaixa AND aber.fechado = false		");
		hql.append(  "ORDER BY aber.dataAbertura DESC					");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("pSubCaixa", subCaixa)
			 .setMaxResults(1);
		
		// Any unclosed opening of the sub-register yields true; the DESC order does not change
		// that outcome.
		if( query.uniqueResult() != null )
			return true;
		else
			return false;

	}
	
	@Override
	public boolean existeCaixaPosterior(Pojo pojo) {
		
		StringBuilder hql = new StringBuilder();
		// Unlike proximaAbertura, this requires the same sub-register and branch too and does not
		// exclude the given id; the given row cannot match because the time test is strictly
		// greater.
		hql.append(  "SELECT count(aber.id) FROM AberturaCaixa aber					");
		hql.append(  "WHERE aber.usuario.id = :pUser									");
		hql.append(  "AND aber.subCaixa.id = :pSubcaixa									");
		hql.append(  "AND (aber.dataAbertura > :pDate OR (aber.dataAbertura = :pDate	");  
		hql.append(  " AND aber.horaAbertura > :pHour))									");
		hql.append(  " AND aber.filial.id = :pFilial									");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("pUser", pojo.getUsuario().getId())
			 .setParameter("pSubcaixa", pojo.getSubCaixa().getId())
			 .setParameter("pDate", pojo.getDataAbertura())
			 .setParameter("pHour", pojo.getHoraAbertura())
			 .setParameter("pFilial", pojo.getFilial().getId());
		
		if ( NullUtil.longNotNull((Long) query.uniqueResult()) > 0)
			return true;
		return false;
	}
	
}
