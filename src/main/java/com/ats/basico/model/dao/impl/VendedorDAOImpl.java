/*
 * Hibernate DAO for salespeople that selects records changed after a given version for ECF
 * synchronization and those linked to a branch. The first uses the inherited criaCriterio with an
 * AtsCriterionFactory filter, and the second builds its own criteria joined through the filiais
 * association.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.VendedorDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

/**
 * Implementação do {@link VendedorDAO}.
 *
 * @param <Pojo> a classe do POJO
 */
public class VendedorDAOImpl<Pojo extends Vendedor> extends PessoaDAOImpl<Pojo> implements VendedorDAO<Pojo> {

	private static final long serialVersionUID = -3854801675544183642L;

	@SuppressWarnings("unchecked")
    @Override
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date version) {
		Criteria criteria = criaCriterio();
		// Only records with a non-null id whose version is after the given date come back, so
		// passing the last sync time returns just the changes made since then.
		AtsCriterionFactory crit = new AtsCriterionFactory().naoNulo("id").maior("version", version);
		crit.preenche(criteria);
		List<Pojo> lista = new ArrayList<Pojo>(criteria.list());
		// The cast goes through Collection<?> because Collection<Pojo> cannot be cast directly to
		// Collection<Vendedor>.
		return (Collection<Vendedor>) (Collection<?>) lista;
	}

	@SuppressWarnings("unchecked")
    @Override
    public Collection<Vendedor> buscaPorFilial(Filial filialUtilizada){
        Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
        criteria.createAlias("filiais", "filial");
        // Manual flush mode keeps the session from flushing pending changes to the database before
        // this read.
        criteria.setFlushMode(FlushMode.MANUAL);
        // The filial alias joins each salesperson to its branches, and the condition keeps only
        // salespeople linked to the given branch's id.
        criteria.add(Restrictions.eq("filial.id", filialUtilizada.getId()));
        return criteria.list();
    }


}
