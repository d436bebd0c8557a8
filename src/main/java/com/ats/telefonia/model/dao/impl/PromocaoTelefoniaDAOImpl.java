/*
 * Looks up telephony promotions and their item entries with Hibernate Criteria queries on the
 * current session. Each query is keyed by the sale date falling inside the promotion's periodo,
 * with both ends inclusive. The date filter is combined with item, plan, price-table type and
 * branch filters in different mixes. Item filters go through the itensPromocaoTelefonia entries
 * and compare the item's referencia, except where an item id is passed. Every query sets
 * FlushMode.MANUAL, so running it does not first write pending session changes to the database,
 * and those changes do not show in its results.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.telefonia.model.dao.PromocaoTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class PromocaoTelefoniaDAOImpl<Pojo extends PromocaoTelefonia> extends CodigoOficialDAOImpl<Pojo> implements PromocaoTelefoniaDAO<Pojo> {
	private static final long serialVersionUID = 4145107050829387820L;
	
	/**
	 * Returns promotions for the item's referencia that are valid on dtVenda and whose price-table
	 * type is exactly the one given. Unlike filtraItemDataPromocaoPorFilial, promotions with no
	 * table type are left out here. A null item or tipoTabelaPrecoTelefonia throws
	 * NullPointerException before the query runs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<PromocaoTelefonia> filtraItemDataPromocao(Item it, Date dtVenda, TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.createAlias("itensPromocaoTelefonia", "listaItens");
		criteria.createAlias("listaItens.item", "it");
		
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("it.referencia", it.getReferencia()));
		criteria.add(Restrictions.le("periodo.dataInicio", dtVenda));
		criteria.add(Restrictions.ge("periodo.dataFinal", dtVenda));
		criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia.getId()));
		
		return criteria.list(); 
	}
    
	
	/**
	 * Only the period filter applies, so this returns every promotion in effect on dtVenda
	 * regardless of item, plan or table type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<PromocaoTelefonia> filtraDataPromocao(Date dtVenda) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.le("periodo.dataInicio", dtVenda));
		criteria.add(Restrictions.ge("periodo.dataFinal", dtVenda));
		
		return criteria.list(); 
	}


	/**
	 * Uses the same filters as filtraItemDataPromocao plus the plan. The alias on
	 * listaItens.planoTelefonia is an inner join, so item entries without a plan never match here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<PromocaoTelefonia> listaPromocao(Item it, Date dtVenda, PlanoTelefonia plano, TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.createAlias("itensPromocaoTelefonia", "listaItens");
		criteria.createAlias("listaItens.item", "it");
		criteria.createAlias("listaItens.planoTelefonia", "pl");
		
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("it.referencia", it.getReferencia()));
		criteria.add(Restrictions.eq("pl.id", plano.getId()));
		criteria.add(Restrictions.le("periodo.dataInicio", dtVenda));
		criteria.add(Restrictions.ge("periodo.dataFinal", dtVenda));
		criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia.getId()));
		
		return criteria.list(); 
	}
	
	
	/**
	 * Matches the item by id, not referencia. A null plano switches the plan test to isNull, which
	 * selects the entry stored without a plan. setMaxResults(1) keeps uniqueResult from failing
	 * when several entries match; it then returns one of them in no set order, and null when none
	 * match.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ItensPromocaoTelefonia buscaItemPromocao(PromocaoTelefonia promocao, Item item, PlanoTelefonia plano) {
		return (ItensPromocaoTelefonia) getSession().createCriteria(ItensPromocaoTelefonia.class)
				   .add(Restrictions.eq("promocaoTelefonia.id", promocao.getId()))
				   .add(Restrictions.eq("item.id", item.getId()))
				   .add(plano == null ? Restrictions.isNull("planoTelefonia") : Restrictions.eq("planoTelefonia.id", plano.getId()))
				   .setFlushMode(FlushMode.MANUAL).setMaxResults(1).uniqueResult();
	}
	
	
	/**
	 * Takes raw ids. The disjunction lets a promotion with no price-table type match any requested
	 * type. The id filter narrows the result to the given promotion, so the answer is that
	 * promotion if it has an entry for this item and plan and is valid on data, and null
	 * otherwise.
	 */
	@Override
	public PromocaoTelefonia buscaPrecoTelefoniaPromocao(Date data, Long planoTelefonia, Long idItem, Long servico, Long tipoTabelaPrecoTelefonia, Long promocao) {
		PromocaoTelefonia retorno = null;
		
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.createAlias("itensPromocaoTelefonia", "listaItens");
		criteria.createAlias("listaItens.item", "it");
		criteria.createAlias("listaItens.planoTelefonia", "pl");
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("it.id", idItem));
		criteria.add(Restrictions.eq("pl.id", planoTelefonia));
		criteria.add(Restrictions.le("periodo.dataInicio", data));
		criteria.add(Restrictions.ge("periodo.dataFinal", data));
		criteria.add(Restrictions.disjunction()
				.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia))
				.add(Restrictions.isNull("tipoTabelaPrecoTelefonia")));
		criteria.add(Restrictions.eq("id", promocao));
		
		retorno = (PromocaoTelefonia) criteria.uniqueResult();
		
		return retorno;
	}
	
	
	/**
	 * Merges two queries: promotions that list at least one of the given branches, and promotions
	 * with no participating branches at all. For example, with branches A and B, a promotion open
	 * to B and C is found by the first query, one with no branches is found by the second, and one
	 * open only to C is found by neither.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<PromocaoTelefonia> filtraItemDataPromocaoPorFilial(Item it, Date dtVenda, TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia, List<Filial> filiais) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.createAlias("itensPromocaoTelefonia", "listaItens");
		criteria.createAlias("listaItens.item", "it");
		// The inner join on filiaisParticipantes drops promotions without branches, which is why
		// those are fetched by the second query below.
		criteria.createAlias("filiaisParticipantes", "filiais");
		
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("it.referencia", it.getReferencia()));
		criteria.add(Restrictions.le("periodo.dataInicio", dtVenda));
		criteria.add(Restrictions.ge("periodo.dataFinal", dtVenda));
		criteria.add(Restrictions.disjunction()
				.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia.getId()))
				.add(Restrictions.isNull("tipoTabelaPrecoTelefonia")));
		
		Object[] idsFiliais = new Object[filiais.size()];
		for (int i = 0; i < filiais.size(); i++) {
			idsFiliais[i] = filiais.get(i).getId();
		}
		criteria.add(Restrictions.in("filiais.id", idsFiliais));
		
		Collection<PromocaoTelefonia> listaPromocoes = criteria.list();
		
		// Promoções sem filiais participantes também se aplicam
		Criteria criteriaSemFiliais = getSession().createCriteria(getPersistentClass(), "tpi");
		criteriaSemFiliais.createAlias("itensPromocaoTelefonia", "listaItens");
		criteriaSemFiliais.createAlias("listaItens.item", "it");
		criteriaSemFiliais.setFlushMode(FlushMode.MANUAL);
		
		criteriaSemFiliais.add(Restrictions.eq("it.referencia", it.getReferencia()));
		criteriaSemFiliais.add(Restrictions.le("periodo.dataInicio", dtVenda));
		criteriaSemFiliais.add(Restrictions.ge("periodo.dataFinal", dtVenda));
		criteriaSemFiliais.add(Restrictions.disjunction()
				.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia.getId()))
				.add(Restrictions.isNull("tipoTabelaPrecoTelefonia")));
		// isEmpty is the opposite of the inner join above, so the second query never returns a
		// promotion that the first one already found.
		criteriaSemFiliais.add(Restrictions.isEmpty("filiaisParticipantes"));
		
		Collection<PromocaoTelefonia> listaPromocoesSemFiliais = criteriaSemFiliais.list(); 
		// addAll writes into the list returned by the first query, and that same list is returned.
		listaPromocoes.addAll(listaPromocoesSemFiliais);
		
		return listaPromocoes; 
	}

}
