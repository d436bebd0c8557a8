/*
 * Hibernate data access for access profiles. It checks whether a description is already taken,
 * counts the users that point to a profile, and reads a profile's stored permissions back as fresh
 * Permissao objects. Every query runs on the session from getSession() of the generic base, and
 * the class keeps no state between calls.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.PerfilAcessoDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class PerfilAcessoDAOImpl<Pojo extends PerfilAcesso> extends HibernateGenericDAO<Pojo, Long> implements PerfilAcessoDAO<Pojo> {

	private static final long serialVersionUID = -4566032234677263000L;

	@Override
	public boolean isDescricaoRepetida(Pojo pojo) {
		// The description is matched together with a condition on the pojo's own id through
		// diferenteOpcional. A profile that has not been saved yet hands it a null id.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("descricao", pojo.getDescricao()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(crit.criterios());
	}

	@Override
	public Boolean verificaPerfilJaUtilizado(Pojo perfil) {
		// This HQL counts the Usuario rows whose perfil is the given profile, so a count above
		// zero means the profile is in use.
		String hql = 
			"select Count(usu.id) from Usuario usu "
			+ "where (usu.perfil = :param1)";
		final Query q = getSession().createQuery(hql);
		q.setEntity("param1", perfil);
		// A count query yields one Long row. For example, with 3 users on the profile, 3 > 0 gives
		// true, and with none the count is 0, giving false.
		if (((Long) q.uniqueResult()) > 0L) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Permissao> permissoesOriginais(final Pojo perfil) {
		final Session session = getSession();
		// This projects the permission columns and view.id instead of loading Permissao entities,
		// restricted to acesso.id equal to the profile's id, and distinct drops repeated tuples.
		// FlushMode.MANUAL keeps the query from flushing pending session changes first, so the
		// values read are the ones already stored.
		return session.createCriteria(Permissao.class)
			.setProjection(Projections.distinct(
					Projections.projectionList()
					.add(Projections.property("id"))
					.add(Projections.property("view.id"))
					.add(Projections.property("podeIncluir"))
					.add(Projections.property("podeAlterar"))
					.add(Projections.property("podeExcluir"))
					.add(Projections.property("podeConsultar"))
					.add(Projections.property("podeImprimir"))
				)
			).add(Restrictions.eq("acesso.id",perfil.getId()))
			.setResultTransformer(new BasicTransformerAdapter(){
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// Each tuple becomes a new Permissao in projection order: index 0 is the id, 1
					// the view id, and 2 to 6 the five flags.
					Permissao perm = new Permissao();
					perm.setId((Long)tuple[0]);
					// The view is fetched by id from the same session, once per row unless it is
					// already in the session cache.
					perm.setView((ViewSistema)session.get(ViewSistema.class,(Long)tuple[1]));
					// The perfil passed in is reused as the acesso rather than loaded again.
					perm.setAcesso(perfil);
					perm.setPodeIncluir((Boolean)tuple[2]);
					perm.setPodeAlterar((Boolean)tuple[3]);
					perm.setPodeExcluir((Boolean)tuple[4]);
					perm.setPodeConsultar((Boolean)tuple[5]);
					perm.setPodeImprimir((Boolean)tuple[6]);
					
					return perm; 
				}
			}).setFlushMode(FlushMode.MANUAL)
			.list();
	}

}
