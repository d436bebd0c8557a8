/*
 * Data access for models: lists the active ones sorted by brand name and model name, lists the
 * active ones of one brand, and reports usage through the inherited isUsed.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.ModeloDAO;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;

public class ModeloDAOImpl<Pojo extends Modelo> extends HibernateGenericDAO<Pojo, Long>implements
		ModeloDAO<Pojo> {

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.dao.ModeloDAO#listaModelosAtivos()
	 */
	@Override
	public Collection<Pojo> listaModelosAtivos() {


		// The root alias "modelo" and the "marca" alias let the orders below refer to both names.
		// createAlias makes an inner join, so models without a brand are left out.
		Criteria criteria = this.criaCriterio("modelo");
		criteria.createAlias("marca", "marca");
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.naoNulo("id").igual("ativo", true);
		// The condition is added as the single criterion returned by crit.criterio() rather than
		// through preenche.
		criteria.add(crit.criterio());
		// MANUAL flush mode stops this query from flushing pending session changes first. Unsaved
		// edits in the session are therefore not written and may not show in the result.
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.addOrder(Order.asc("marca.nome"));
		criteria.addOrder(Order.asc("modelo.nome"));

		// Repeated roots are removed after the rows are fetched, and the first occurrence keeps
		// its sorted position.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);


		return NullUtil.collectionNotNull(criteria.list());
	}

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.dao.ModeloDAO#buscaModelosPorMarca (com.ats.basico.model.pojo.itemestoque.Marca)
	 */
	@Override
	public Collection<Pojo> buscaModelosPorMarca(Marca marca) {

		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();

		// The brand is matched by entity. Only saved, active models of that brand come back, in no
		// set order.
		crit.naoNulo("id").igual("ativo", true).igual("marca", marca);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.preenche(criteria);

		return NullUtil.collectionNotNull(criteria.list());

	}

	@Override
	public boolean isUtilizado(Pojo pojo){
		Long id = pojo.getId();
		// The cast passes a null array, not an array that holds null, to the varargs parameter.
		return this.isUsed(id, "modelo", false, (String[])null);
	}
}
