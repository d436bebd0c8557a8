/*
 * Lists the stock rows linked to a fiscal-note item, matching on that item's id through the
 * generic DAO's criterion listing.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.dao.ItemNotaEstoqueDAO;
import com.ats.estoque.model.pojo.ItemNotaEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class ItemNotaEstoqueDAOImpl<Pojo extends ItemNotaEstoque> extends HibernateGenericDAO<Pojo, Long> implements
        ItemNotaEstoqueDAO<Pojo> {

    @Override
    public Collection<Pojo> buscaPorItem(ItemNota item) {

        // The item must not be null, since its id is read directly.
        Criterion crit = Restrictions.eq("itemNota.id", item.getId());

        // The annotation covers the unchecked conversion of the inherited listing to List<Pojo>.
        @SuppressWarnings("unchecked")
        List<Pojo> retorno = listaPorCriterio(crit);

        return retorno;
    }
}
