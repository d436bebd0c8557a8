/*
 * Reads saved label records through Hibernate criteria taken from criaCriterio. One query returns
 * id and description pairs of a given type, sorted by description. The other fetches only the JSON
 * column of the record with a given id.
 */
package com.ats.relatorio.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.relatorio.model.dao.EtiquetaSalvaDAO;
import com.ats.relatorio.model.pojo.EtiquetaSalva;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class EtiquetaSalvaDAOImpl<Pojo extends EtiquetaSalva> extends HibernateGenericDAO<Pojo, Long> implements EtiquetaSalvaDAO<Pojo> {
	private static final long serialVersionUID = 3121478470337612532L;

	@Override
	public List<ChaveValor<Long, String>> listaChaveValor(String tipo) {
		// Grouping on both id and description yields one row per distinct pair, and the
		// transformer wraps each row in a ChaveValorImpl.
		return criaCriterio().setProjection(Projections.projectionList()
			.add(Projections.groupProperty("id"))
			.add(Projections.groupProperty("descricao")))
			.add(Restrictions.eq("tipo", tipo))
			.addOrder(Order.asc("descricao"))
			.setResultTransformer(new BasicTransformerAdapter() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// Tuple positions follow the projection list, so index 0 is the id and index 1
					// is the description.
					return new ChaveValorImpl<Long, String>( (Long) tuple[0], (String) tuple[1] );
				}
			}).list();
	}

	@Override
	public String carregaJson(Long id) {
		// uniqueResult gives null when no record has this id, and also when the record's JSON
		// column is null.
		return (String) criaCriterio().setProjection(Projections.property("json"))
			.add(Restrictions.eq("id", id))
				.uniqueResult();
	}

}
