/*
 * Queries suppliers on top of the person DAO. It supports a search by products, a duplicate check
 * on person-type data, and a full listing. The duplicate check and the listing both leave out
 * records whose id also appears in Transportadora, using id subqueries.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FornecedorDAO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Subqueries;

public class FornecedorDAOImpl<Pojo extends Fornecedor> extends PessoaDAOImpl<Pojo> implements FornecedorDAO<Pojo> {
	
	private static final long serialVersionUID = 3608437769319666006L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Fornecedor> buscaPorProduto(List<Item> itens) {
		// Walks RelacionamentoFornecedor to its supplier, product and supplier contacts. DISTINCT
		// keeps each supplier once even when several items or contacts match.
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("select DISTINCT(f) from RelacionamentoFornecedor rf");
		hqlString.append("\tjoin rf.fornecedor f\t\t\t \t  \t\t     ");
		hqlString.append("\tjoin rf.produto p\t\t\t\t\t   \t\t\t ");
		hqlString.append("\tjoin f.contatos c\t\t\t\t\t   \t\t\t ");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("c.tipo", TipoContato.REPRESENTANTE_COMERCIAL);
		hql.dentre("p", itens);

		// The WHERE text and its named parameters both come from the same AtsHqlBuilder. Each
		// entry of getParams must therefore be bound below, or Hibernate rejects the query for an
		// unbound parameter.
		hqlString.append(new StringBuilder("WHERE").append(hql.toHQL()).toString());

		Query query = getSession().createQuery(hqlString.toString());
		
		Map<String, Object> params = hql.getParams();

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		return query.list();
	}

	@Override
	protected boolean verificaExistenciaRegistroTipoPessoa(Pojo pojo, DetachedCriteria criterioTipo) {
		AtsCriterionFactory crits = new AtsCriterionFactory().adicionaCriterio(Subqueries.exists(criterioTipo))
				.diferenteOpcional("id", pojo.getId());
		Criteria criteria = getSession().createCriteria(getPersistentClass());
		if(!(pojo instanceof Transportadora)) {
			DetachedCriteria criterioTransportadora = DetachedCriteria.forClass(Transportadora.class, "transportadora").setProjection(Projections.id());
			criteria.add(Property.forName("id").notIn(criterioTransportadora));
		}
		// Projects only the id, limits to one row and sets FlushMode.MANUAL, so the check reads
		// without flushing pending session changes first. The tipoPessoa alias must exist before
		// crits is added, since the subquery refers to it.
		criteria.setProjection(Projections.property("id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL)
				.createAlias("tipoPessoa", "tipoPessoa").add(crits.criterio());
		return !NullUtil.isEmpty(criteria.list());
	}

	@Override
	public List<Pojo> buscaTodosFornecedores() {
		// The correlated notExists keeps only suppliers whose id has no matching Transportadora
		// id.
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo");
		DetachedCriteria criterioTransportadora = DetachedCriteria.forClass(Transportadora.class, "transportadora").setProjection(Projections.id())
				.add(Property.forName("transportadora.id").eqProperty("pojo.id"));
		criteria.add(Subqueries.notExists(criterioTransportadora));
		return criteria.list();
	}
}
