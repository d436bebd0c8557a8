/*
 * Hibernate-backed lookups for price quotations (proposals). Two methods use Criteria equality
 * restrictions and return a single match. The third uses HQL to list a purchase quotation's
 * proposals that have at least one item with a priced value.
 */
package com.ats.compra.model.dao.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.dao.CotacaoPrecoDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class CotacaoPrecoDAOImpl<Pojo extends CotacaoPreco> extends HibernateGenericDAO<Pojo, Long> implements CotacaoPrecoDAO<Pojo> {
	private static final long serialVersionUID = 8198691553229525441L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorChaveAleatoria(String cod) {
		Criteria criteria = this.criaCriterio();
		criteria.add(Restrictions.eq("chaveAleatoria", cod));
		
		// Returns null when nothing matches; Hibernate throws if more than one row matches the
		// key.
		return (Pojo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCotacaoPreco(CotacaoCompra cotacaoCompra, Fornecedor fornecedor) {
		Criteria criteria = this.criaCriterio();
		// A quotation and supplier pair is expected to identify at most one proposal; a duplicate
		// pair makes uniqueResult throw.
		criteria.add(Restrictions.eq("cotacao", cotacaoCompra));
		criteria.add(Restrictions.eq("fornecedor", fornecedor));
		
		return (Pojo) criteria.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPropostasCotacao(CotacaoCompra cotacaoCompra) {
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT preco FROM CotacaoPreco preco" );
		hql.append("	JOIN preco.cotacao cot" );
		hql.append(" WHERE cot.id = :pIdCotacao	AND preco.id IN (" );
		hql.append(" 	SELECT subP.id FROM CotacaoPrecoItem precoI" );
		hql.append(" 	JOIN precoI.cotacaoPreco subP" );
		// COALESCE turns a null price into 0, so items that are unpriced or priced at zero do not
		// qualify a proposal.
		hql.append(" 	WHERE COALESCE(precoI.precoCotado, 0) != 0 " );
		hql.append(" 	AND subP.id = preco.id)" );
		
		Query query = this.getSession().createQuery(hql.toString());
		// The quotation must not be null, because its id is read here.
		query.setParameter("pIdCotacao", cotacaoCompra.getId());
		
		return query.list();
	}

}
