/*
 * Hibernate DAO for CampoLivre entities that adds a check, through an HQL query on
 * ValorCampoLivre, of whether a given field already has stored values; other persistence comes
 * from HibernateGenericDAO.
 */
package com.ats.framework.model.dao.campolivre.impl;

import com.ats.framework.model.dao.campolivre.CampoLivreDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

import org.hibernate.Query;

public class CampoLivreDAOImpl<Pojo extends CampoLivre> extends HibernateGenericDAO<Pojo, Long> implements CampoLivreDAO<Pojo> {
	private static final long serialVersionUID = -7594115416502460836L;
	
	@Override
	public Boolean verificaCampoLivreJaUtilizado(CampoLivre campoLivre) {
		String hql = "from ValorCampoLivre v where (v.campoLivre = :param1)";
        Query q = getSession().createQuery(hql);
        q.setEntity("param1", campoLivre);
        
        // The answer is true when the query returns at least one ValorCampoLivre tied to the given
        // field, and false when the list is empty.
        if (q.list().size() > 0) {
        	return true;
        } else {
        	return false;
        }
	}
}
