/*
 * Hibernate data access for CNAE activity codes: checks for duplicate codes, lists codes that
 * extend a given prefix and returns key/value pairs of active records.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CNAEDAO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CNAEDAOImpl<Pojo extends Cnae> extends HibernateGenericDAO<Pojo, Long> implements CNAEDAO<Pojo> {

	private static final long serialVersionUID = -6611770952451899897L;

	public boolean codigoRepetido(final Pojo pojo) {
		return verificaExistencia(new AtsCriterionFactory().igual("codigoCnae", pojo.getCodigoCnae())
				.diferenteOpcional("id", pojo.getId()).criterios());
	}

	public List<Pojo> cnaeSemelhantes(final String codigo) {

		final List<Pojo> listaFinal = new ArrayList<Pojo>();
		final Criteria criteria = criaCriterio();
		// ilike with MatchMode.START matches codes that begin with the argument, ignoring case.
		criteria.add(Restrictions.ilike("codigoCnae", codigo, MatchMode.START));
		final List<Cnae> lista = criteria.list();

		for (final Cnae pojo : NullUtil.collectionNotNull(lista)) {
			// Each loaded entity is evicted from the session, so later changes to the returned
			// objects are not tracked by it.
			evict(pojo);
			// Only strictly longer codes are kept: for "01", a stored "01" is dropped and "0111"
			// is kept.
			if (NullUtil.length(pojo.getCodigoCnae()) > NullUtil.length(codigo)) {
				listaFinal.add((Pojo) pojo);
			}
		}

		return listaFinal;
	}

	@SuppressWarnings("unchecked")
	public Collection<ChaveValor> listaChaveValorAtivo(final String campoChave, final String campoValor) {

		// Grouping by both fields returns each key/value pair once. Only rows with ativo true are
		// read, they are ordered by the value field and each row becomes a ChaveValor.
		final ProjectionList projList = Projections.projectionList().add(Projections.groupProperty(campoChave)).add(
				Projections.groupProperty(campoValor));

		final Criteria qr = criaCriterio().setProjection(projList).add(Restrictions.eq("ativo", true)).addOrder(
				Order.asc(campoValor)).setFlushMode(FlushMode.MANUAL).setResultTransformer(
				DAOUtil.transformaEmChaveValor());

		return qr.list();
	}
}
