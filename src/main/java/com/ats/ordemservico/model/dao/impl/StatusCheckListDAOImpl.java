/*
 * Answers whether another StatusCheckList already carries a name, comparing the stored name after
 * translating accented letters and lower-casing it.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.StatusCheckListDAO;
import com.ats.ordemservico.model.pojo.StatusCheckList;

import org.hibernate.Query;

public class StatusCheckListDAOImpl<Pojo extends StatusCheckList> extends HibernateGenericDAO<Pojo, Long> implements StatusCheckListDAO<Pojo> {
	
	private static final long serialVersionUID = 7101009686901530517L;

	@Override
	public Boolean isStatusCheckListRepetido(String nome, Long id) {
		// The given id is always excluded. nome is bound as given, so it must arrive lower-case
		// and accent-free to match; for example, "pintura" matches a stored "Pintura".
		StringBuilder sql = new StringBuilder("SELECT s.id FROM StatusCheckList s WHERE lower(TRANSLATE(s.nome, 'ÁÀÃÂÄÉÈẼÊËÍÌĨÎÏÓÒÕÔÖÚÙŨÛÜÇáàãâäéèẽêëíìĩîïóòõôöúùũûüç', 'AAAAAEEEEEIIIIIOOOOOUUUUUCaaaaaeeeeeiiiiiooooouuuuuc')) = :pNome")
			.append(" AND s.id != ").append(id);
		Query query = getSession().createQuery(sql.toString())
			.setParameter("pNome", nome);
		
		return !NullUtil.isEmpty(query.list());
	}

}
