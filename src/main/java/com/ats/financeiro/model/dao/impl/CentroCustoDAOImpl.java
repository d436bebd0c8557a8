/*
 * Queries CentroCusto records for a duplicate codigo or descricao before saving. It also lists the
 * cost centres linked to a branch as id/descricao pairs sorted by descricao.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.CentroCustoDAO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CentroCustoDAOImpl <Pojo extends CentroCusto> extends HibernateGenericDAO<Pojo, Long> implements CentroCustoDAO <Pojo>{

	private static final long serialVersionUID = 7611710064633891343L;
	
	@Override
	public boolean isCodigoRepetido(Pojo pojo) {
		// A row with the same codigo but a different id counts as a repeat, so editing a record
		// does not flag its own codigo.
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao()
				.igual("codigo", pojo.getCodigo()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
	
	@Override
	public boolean isDescricaoRepetida(Pojo pojo) {
		// Same rule as isCodigoRepetido, applied to descricao, and the comparison is exact
		// equality.
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao()
				.igual("descricao", pojo.getDescricao()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
	
	@Override
	public Collection<ChaveValor<Long, String>> listaPorFilialChaveValor(Filial filial) {
		// Returns null, not an empty collection, when no branch is given, so callers must check
		// for null.
		if(filial == null) {
			return null;
		}
		Criteria criteria = criaCriterio("centroC").createAlias("centroC.filiais", "filial");
		
		// Grouping by id and descricao collapses the repeats the filiais join can produce, so each
		// cost centre appears once. The two columns are projected in this order for the ChaveValor
		// transformer.
		return (Collection<ChaveValor<Long, String>>) criteria
				.add(Restrictions.eq("filial.id", filial.getId()))
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("centroC.id"))
						.add(Projections.groupProperty("centroC.descricao"))
						)
				.addOrder(Order.asc("centroC.descricao"))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
	}



}
