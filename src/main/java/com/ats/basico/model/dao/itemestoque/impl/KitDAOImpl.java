/*
 * Kit queries keyed by the kit's father item; the three public methods all start from the same
 * criteria filtering on itemPai.id.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.KitDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class KitDAOImpl<Pojo extends Kit> extends HibernateGenericDAO<Pojo, Long> implements KitDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 1990557798132435299L;

	/**
	 * @see com.ats.basico.model.dao.itemestoque.KitDAO#isExisteItemPai(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public boolean isExisteItemPai(Item item) {
		// Projecting only the id avoids loading kits; true when at least one kit has this item as
		// father.
		return !criaCriterioItemPai(item).setProjection(Projections.property("id")).list().isEmpty();
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.KitDAO#buscaKitPorItem(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public Pojo buscaKitPorItem(Item item) {
		// uniqueResult throws if two kits share the same father item and returns null when none
		// has it.
		return (Pojo) criaCriterioItemPai(item).uniqueResult();
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.KitDAO#itemPaiFazParteDosItens(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public Boolean itemPaiFazParteDosItens(Item item) {
		// True when no kit with this father item has fazParteItensKit set to true, which includes
		// the item being father of no kit at all.
		return NullUtil.isEmpty(criaCriterioItemPai(item).add(Restrictions.eq("fazParteItensKit", true)).list());
	}

	private Criteria criaCriterioItemPai(Item item) {
		Criteria cri = criaCriterio();
		cri.add(Restrictions.eq("itemPai.id", item.getId()));
		return cri;
	}
}
