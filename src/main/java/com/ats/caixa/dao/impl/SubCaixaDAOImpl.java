/*
 * Hibernate data access for sub-cash-boxes (SubCaixa), adding three queries to the generic
 * Long-keyed DAO. Two HQL searches find the boxes linked to a branch, and optionally also to a
 * user, through the usuarios and filiais associations. A Criteria query returns the ids of
 * cash-operator users already tied to some box.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SubCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SubCaixaDAOImpl<Pojo extends SubCaixa> extends HibernateGenericDAO<Pojo,Long> implements SubCaixaDAO<Pojo> {
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial) {
		// The inner joins keep only boxes linked to both the given user and the given branch, and
		// distinct returns each box once.
		String hql = "select distinct subCaixa\n"
				+ "from SubCaixa subCaixa\n"
				+ "inner join subCaixa.usuarios as usu\n"
				+ "inner join subCaixa.filiais as fil\n"
				+ "where (usu.id = :usuario_id and fil.id = :filial_id)\n";
		
		Query q = getSession().createQuery(hql);
		// setLong takes primitive ids, so both arguments and their ids must be non-null.
		q.setLong("usuario_id", usuario.getId());
		q.setLong("filial_id", filial.getId());
		return (Collection<Pojo>)q.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPorFilial(Filial filial) {
		// The where clause on fil drops boxes with no branch despite the left join, so only boxes
		// linked to the given branch are returned.
		String hql = "select distinct subCaixa\n"
				+ "from SubCaixa subCaixa\n"
				+ "left join subCaixa.filiais as fil\n"
				+ "where (fil = :filial)\n";
		
		Query q = getSession().createQuery(hql);
		q.setEntity("filial", filial);
		return (Collection<Pojo>)q.list();
	}

	public void evict(Pojo pojo) {
		super.evict(pojo);		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> usuariosOperadoresQuePossuemSubcaixa(Pojo excecao){
		Criteria criteria = getSession()
				.createCriteria(SubCaixa.class,"subcaixa")
				.setProjection(Projections.projectionList().add(Projections.distinct(Projections.property("usuario.id"))))
				.createAlias("subcaixa.usuarios", "usuario")
				.add(Restrictions.eq("usuario.operadorCaixa", true));
		
		// A user linked to excecao still appears if another sub-cash-box also holds them, because
		// only rows of excecao itself are filtered out.
		if(!PersistentUtil.isNull(excecao)) {
			criteria.add(Restrictions.ne("subcaixa.id", excecao.getId()));
		}
		
		return (List<Long>)NullUtil.collectionNotNull(criteria.list());
	}
	
}
