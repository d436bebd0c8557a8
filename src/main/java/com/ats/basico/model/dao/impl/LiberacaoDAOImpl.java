/*
 * Finds the release (Liberacao) tied to an access link with one HQL query containing a subquery.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.LiberacaoDAO;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Query;

public class LiberacaoDAOImpl<Pojo extends Liberacao> extends HibernateGenericDAO<Pojo, Long> implements LiberacaoDAO<Pojo> {

	private static final long serialVersionUID = -6013586204894032062L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorLink(String link) {
		// The subquery takes the highest LiberacaoRemota id among those holding the link. The
		// outer query then returns the Liberacao whose liberacaoSolicitada has that id. If the
		// link appears on remote ids 4 and 9, only 9 is used. No match gives null.
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT lib FROM Liberacao lib\t\t\t\t\t    \t\t ")
		.append(" JOIN lib.liberacaoSolicitada solic\t\t\t\t    \t\t ")
		.append(" WHERE solic.id = (SELECT Max(remot.id)  \t\t    \t     ")
		.append("\t               FROM LiberacaoRemota remot \t             ")
		.append("\t               Join remot.linksAcesso link\t\t \t\t ")
		.append("\t               WHERE link.linkAcesso = :pLink) \t\t\t ");
		Query query = getSession().createQuery(hql.toString()).setParameter("pLink", link).setMaxResults(1);
		return (Pojo) query.uniqueResult();
	}
}
