/*
 * Serves CondicaoPagamento queries: records changed after a version for sync, a usage check
 * against Pagamento, active key-value lists, the distinct clients tied to conditions, and the next
 * free codigo.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.dao.CondicaoPagamentoDAO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CondicaoPagamentoDAOImpl<Pojo extends CondicaoPagamento> extends HibernateGenericDAO<Pojo, Long>
		implements CondicaoPagamentoDAO<Pojo> {

	private static final long serialVersionUID = -6563312480370232005L;

	@Override
	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date version) {
		Criteria criteria = criaCriterio();
		// Every condition whose version is greater than the one given is returned, with no other
		// filter.
		final AtsCriterionFactory crit = new AtsCriterionFactory().maior("version", version);
		crit.preenche(criteria);
		List<Pojo> lista = new ArrayList<>(criteria.list());

		return (Collection<CondicaoPagamento>) ((Collection<?>) lista);
	}

	@Override
	public Boolean verificaCondicaoPagamentoJaUtilizada(CondicaoPagamento cond) {
		// Counts the payments that reference this condition, and any count above zero means the
		// condition is in use. setEntity binds the entity, so the comparison is made on its
		// identifier.
		final String hqlPagamento = "select Count(p.id) from Pagamento p where (p.condicaoPagamento = :param1)";
		final Query qPagamento = getSession().createQuery(hqlPagamento);
		qPagamento.setEntity("param1", cond);
		if ((Long) qPagamento.uniqueResult() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor) {
		return listaChaveValor(campoChave, campoValor, new Criterion[] {Restrictions.eq("ativo", true)});
	}

	@Override
	public List<Cliente> listaClientesLeasingCondicaoPagamento() {
		// The alias makes an inner join, so conditions without a cliente add nothing. Distinct on
		// the projected cliente returns each client once even when it is linked to several
		// conditions.
		final Criteria cri = criaCriterio().createAlias("cliente", "cliente");
		cri.setProjection(Projections.distinct(Projections.property("cliente")));
		return cri.list();
	}

	@Override
	public int proximoCodigo() {
		// The next code is the highest stored codigo plus one. With codes 1, 7 and 41 the result
		// is 42, and with no rows max is null and the result is 1.
		Number max = (Number) criaCriterio().setProjection(Projections.max("codigo")).uniqueResult();
		return (max == null ? 1 : max.intValue() + 1);
	}

}
