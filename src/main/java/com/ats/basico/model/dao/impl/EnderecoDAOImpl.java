/*
 * Looks up addresses by postal code and by a full set of address fields. listaPeloCEP matches on
 * the CEP id. buscaEndereco combines optional equalities and returns the lowest-id match.
 * retornaEnderecoPeloCEP searches by CEP id or, failing that, by CEP number and returns one
 * address.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.EnderecoDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class EnderecoDAOImpl<Pojo extends Endereco> extends HibernateGenericDAO<Pojo, Long> implements EnderecoDAO<Pojo> {

	@Override
	public Collection<Pojo> listaPeloCEP(Cep cep) {
		// Delegates with a maxResults of 0.
		return listaPeloCEP(cep, 0);
	}//listaPeloCEP

	@Override
	public Collection<Pojo> listaPeloCEP(Cep cep, int maxResults) {
		// Matches on the CEP id, so a null cep throws NullPointerException at cep.getId().
		List<Pojo> retorno =  listaPorCriterio(maxResults,
		            new Criterion[] {Restrictions.eq("cep.id", cep.getId())});
		return retorno;
	}//listaPeloCEP
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro, String numero,
			String tipo, String complemento) {

		// Each argument adds an equality condition through igualOpcional. Ordering by id makes the
		// returned first row the lowest id among the matches, and null is returned when there are
		// none.
		Criteria criteria = criaCriterio();
		
		// cria o critério
		criteria.add(
				new AtsCriterionFactory()
				.igualOpcional("cidade", cidade)
				.igualOpcional("cep", cep)
				.igualOpcional("bairro", bairro)
				.igualOpcional("logradouro", logradouro)
				.igualOpcional("numero", numero)
				.igualOpcional("tipo", tipo)
				.igualOpcional("complemento", complemento)
				.criterio());

		// ordena pelo id
		criteria.addOrder(Order.asc("id"));
		
		List<Pojo> lista = criteria.list();
		
		if(!NullUtil.isEmpty(lista))
			return lista.iterator().next();
		return null;
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo retornaEnderecoPeloCEP(Cep cep) {
		Pojo pojo = null;
		if (cep != null) {
			String numeroCep = null;
			StringBuilder hql = new StringBuilder()
					.append(" Select endereco             ")
					.append(" From Endereco endereco      ")
					.append(" Inner Join endereco.cep cep ")
					.append(" Where cep is not null       ");

			// Matches by id when PersistentUtil.isNull reports the CEP as persisted, and otherwise
			// by its number. If neither branch applies, only "cep is not null" is left, so the
			// first address that has any CEP is returned.
			if (!PersistentUtil.isNull(cep)) {
				hql.append(" And cep.id = ").append(cep.getId());
			}
			else if (!NullUtil.isEmpty(cep.getNumero())) {
				hql.append(" And cep.numero = :numeroCep");
				numeroCep = cep.getNumero();
			}

			// setMaxResults(1) lets uniqueResult return one row even when several addresses share
			// the CEP.
			Query query = getSession().createQuery(hql.toString()).setMaxResults(1);
			if (numeroCep != null) {
				// The parameter is bound only when the number branch added the :numeroCep
				// placeholder, because Hibernate rejects a parameter name that is not in the
				// query.
				query.setParameter("numeroCep", numeroCep);
			}
			pojo = (Pojo) query.uniqueResult();
		}

		return pojo;
	}
	
}//EnderecoDAOImpl
