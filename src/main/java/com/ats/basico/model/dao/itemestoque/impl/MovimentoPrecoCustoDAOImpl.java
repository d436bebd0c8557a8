/*
 * Stores and removes cost price history movements, and lists a product's movements newest first.
 * Removals are HQL bulk deletes built from the persistent class name, keyed either by item id or
 * by a list of grade relationship ids.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.MovimentoPrecoCustoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class MovimentoPrecoCustoDAOImpl<Pojo extends MovimentoPrecoCusto> extends HibernateGenericDAO<Pojo, Long> implements MovimentoPrecoCustoDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 2762784715286668172L;
	
	/**
	 * Grava futuros movimentos do historico
	 */
	@Override
	public void gravaMovimentos(List<MovimentoPrecoCusto> movimentos) {
		getHibernateTemplate().saveOrUpdateAll(movimentos);
	}
	
	/**
	 * Remove todos os movimentos relacionados ao item
	 */
	@Override
	public void removeMovimentosItem(Item item) {
		// A bulk delete runs directly in the database, so movements already loaded in the session
		// are not updated or evicted by it.
		getHibernateTemplate().bulkUpdate(
				  new StringBuilder("delete from ")
				  		.append(getPersistentClass().getCanonicalName()).append(" pojo ")
						.append("\twhere pojo.item.id = ").append(item.getId())
						.toString());
	}
	
	@Override
	public void removeMovimentosGradesProduto(List<Long> idGrades) {
		// An empty list returns early, since "in()" with nothing inside would not form a usable
		// clause.
		if(NullUtil.isEmpty(idGrades)){
			return;
		}
	    
	    // Example: [3, 7, 12] prints as "[3, 7, 12]", and the regex strips brackets and spaces to
	    // give "3,7,12" for the in clause.
	    String lista = idGrades.toString().replaceAll("[\\[\\]\\s]", "");
	    
		getHibernateTemplate().bulkUpdate(
				  new StringBuilder("delete from ")
				  		.append(getPersistentClass().getCanonicalName()).append(" pojo ")
						.append("\twhere pojo.relacionamentoGrade.id in(").append(lista).append(")")
						.toString());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoPrecoCusto> buscaMovimentosProduto(Produto produto) {
		Criteria criteria = criaCriterio();
		// Matches movements whose item id equals the product id, ordered from the most recent
		// dataHoraMovimento.
		criteria.add(Restrictions.eq("item.id", produto.getId()));
		criteria.addOrder(Order.desc("dataHoraMovimento"));
		
		return criteria.list();
	}
}
