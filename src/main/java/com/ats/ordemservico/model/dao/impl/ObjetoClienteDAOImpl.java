/*
 * Checks whether another client object already has a description that contains the given text,
 * with accents and case ignored.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.ObjetoClienteDAO;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

import org.hibernate.Query;

public class ObjetoClienteDAOImpl<Pojo extends ObjetoCliente> extends HibernateGenericDAO<Pojo, Long> 
													  implements ObjetoClienteDAO<Pojo>{
	
	private static final long serialVersionUID = -8804657761126110506L;

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.dao.ObjetoClienteDAO#isExisteObjetoCliente(java.lang.String, java.lang.Long)
	 */
	@Override
	public Boolean isExisteObjetoCliente(String descricao, Long id) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ob.id ");
		sql.append("FROM ObjetoCliente ob ");
		// The stored description and the parameter (wrapped in %) are both stripped of accents
		// and lowercased before matching.
		sql.append("WHERE lower(TRANSLATE(ob.descricao, 'ÁÀÃÂÄÉÈẼÊËÍÌĨÎÏÓÒÕÔÖÚÙŨÛÜÇáàãâäéèẽêëíìĩîïóòõôöúùũûüç', 'AAAAAEEEEEIIIIIOOOOOUUUUUCaaaaaeeeeeiiiiiooooouuuuuc')) ")
		  .append("LIKE lower(TRANSLATE(:descricao, 'ÁÀÃÂÄÉÈẼÊËÍÌĨÎÏÓÒÕÔÖÚÙŨÛÜÇáàãâäéèẽêëíìĩîïóòõôöúùũûüç', 'AAAAAEEEEEIIIIIOOOOOUUUUUCaaaaaeeeeeiiiiiooooouuuuuc')) ")
		  .append("AND ob.id != :id");

		Query query = this.getSession().createQuery(sql.toString());
		// The text is wrapped in % for a contains match: "porta" matches "Porta Dianteira". A % or
		// _ inside descricao also acts as a wildcard.
		query.setParameter("descricao", "%" + descricao + "%");
		query.setParameter("id", id);
		// True when any row matched, returned as a boxed Boolean.
		return !NullUtil.isEmpty(query.list());
	}

}
