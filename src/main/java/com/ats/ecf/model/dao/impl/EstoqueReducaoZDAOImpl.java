/*
 * Reads and writes the stock snapshot tied to a Z reduction and its per-product items through the
 * Hibernate session. existeNaData tests for records whose first movement falls at or after a date,
 * while buscaItem and salvaItem look up and persist a single item identified by its parent
 * snapshot and product.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.ecf.model.dao.EstoqueReducaoZDAO;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Date;

import org.hibernate.criterion.Restrictions;

public class EstoqueReducaoZDAOImpl<Pojo extends EstoqueReducaoZ> extends HibernateGenericDAO<Pojo, Long>
        implements EstoqueReducaoZDAO<Pojo> {

    private static final long serialVersionUID = -7890450674805785272L;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean existeNaData(Date data) {
        // Returns the negation of verificaExistencia, so the result is true only when no record
        // has dataHoraPrimeiroMovimento greater than or equal to data.
        return verificaExistencia(Restrictions.ge("dataHoraPrimeiroMovimento", data)) == false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EstoqueReducaoZItem buscaItem(Pojo reducaoZ, Produto produto) {
        // uniqueResult yields null when no item matches the snapshot and product pair, and throws
        // when more than one row matches.
        return (EstoqueReducaoZItem)getSession().createCriteria(EstoqueReducaoZItem.class)
            .add(new AtsCriterionFactory().igual("estoqueReducaoZ", reducaoZ).igual("produto", produto).criterio())
            .uniqueResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void salvaItem(EstoqueReducaoZItem item) {
        // merge copies the item's state onto the session's persistent instance; the returned
        // instance is discarded, so the caller's object does not itself become attached.
        getSession().merge(item);
    }
}
