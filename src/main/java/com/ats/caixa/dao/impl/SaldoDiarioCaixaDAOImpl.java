/*
 * Hibernate queries over SaldoDiarioCaixa for the daily balances of a branch and sub-cash
 * register: the initial balance, the balance for an exact date, the nearest earlier one, all later
 * ones, and whether other balances exist. The lookups that take a pojo read its filial, subCaixa
 * and, where dated, dataSaldo, which must not be null. Most queries set FlushMode.MANUAL, so
 * pending session changes are not flushed before they run and results reflect what is already in
 * the database.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SaldoDiarioCaixaDAO;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SaldoDiarioCaixaDAOImpl<Pojo extends SaldoDiarioCaixa> extends HibernateGenericDAO<Pojo, Long> implements SaldoDiarioCaixaDAO<Pojo> {

	/**
	 * Returns the first initial balance of the branch and sub-cash register pair, or null when
	 * there is none.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSaldoInicial(Pojo pojo) {

		String hql = "from SaldoDiarioCaixa saldo where saldo.saldoInicial = true and saldo.filial.id= :filialId and saldo.subCaixa.id = :subCaixaId";

		Query query = getSession().createQuery(hql);
		query.setLong("filialId", pojo.getFilial().getId());
		query.setLong("subCaixaId", pojo.getSubCaixa().getId());

		query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);

		List<Pojo> resultado = query.list();

		if ((resultado != null) && (resultado.size() > 0)) {
			return resultado.get(0);
		}

		return null;

	}
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaSaldosIniciais() {

		String hql = "from SaldoDiarioCaixa saldo where saldo.saldoInicial = true";

		Query query = getSession().createQuery(hql);
		query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);

		return query.list();
	}

	/**
	 * Matches the exact day; if several balances share that day, whichever the database returns
	 * first is used.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSaldo(Pojo pojo) {

		String hql = "from SaldoDiarioCaixa saldo " + "where saldo.dataSaldo = :dataSaldo and saldo.subCaixa.id = :subCaixaId and saldo.filial.id = :filialId";
		Query query = getSession().createQuery(hql);

		query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);

		query.setDate("dataSaldo", pojo.getDataSaldo());
		query.setLong("subCaixaId", pojo.getSubCaixa().getId());
		query.setLong("filialId", pojo.getFilial().getId());

		List<Pojo> resultado = query.list();

		if ((resultado != null) && (resultado.size() > 0)) {
			return resultado.get(0);
		}

		return null;
	}

	public void evict(Pojo pojo) {
		super.evict(pojo);
	}

	/**
	 * Returns the balances strictly after the pojo's date, oldest first. Branch and sub-cash
	 * register are fixed by the where clause, so the extra ordering keys do not change the order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaSaldosPosteriores(Pojo pojo) {

		String hql = "from SaldoDiarioCaixa saldo where saldo.dataSaldo  > :dataSaldo and saldo.subCaixa.id = :subCaixaId and saldo.filial.id = :filialId " + "order by saldo.dataSaldo, saldo.filial.id, saldo.subCaixa.id";
		Query query = getSession().createQuery(hql);

		query.setDate("dataSaldo", pojo.getDataSaldo());
		query.setLong("subCaixaId", pojo.getSubCaixa().getId());
		query.setLong("filialId", pojo.getFilial().getId());

		query.setFlushMode(FlushMode.MANUAL);

		return query.list();
	}

	/**
	 * Returns the nearest balance strictly before the pojo's date; when two share that date, the
	 * one with the higher id is returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSaldoAnterior(Pojo pojo) {

		String hql = "from SaldoDiarioCaixa saldo where saldo.dataSaldo < :dataSaldo and saldo.subCaixa.id = :subCaixaId and saldo.filial.id = :filialId " + "order by saldo.dataSaldo desc, saldo.id desc";
		Query q = getSession().createQuery(hql);

		q.setDate("dataSaldo", pojo.getDataSaldo());
		q.setLong("subCaixaId", pojo.getSubCaixa().getId());
		q.setLong("filialId", pojo.getFilial().getId());

		q.setMaxResults(1).setFlushMode(FlushMode.MANUAL);

		List<Pojo> resultados = q.list();

		if ((resultados != null) && (resultados.size() > 0)) {
			return resultados.get(0);
		}
		return null;
	}

	/**
	 * Unlike the other lookups, this one keeps the session's default flush mode.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaSaldosIniciais(Filial filial) {

		String hql = "from SaldoDiarioCaixa saldo where saldo.saldoInicial = true and saldo.filial.id = :filialId";
		Query q = getSession().createQuery(hql);
		q.setLong("filialId", filial.getId());
		return q.list();
		
	}

	/**
	 * Returns true when the pair has a balance other than the pojo itself; for an unsaved pojo
	 * with no id, every balance counts. count(dataSaldo) skips rows whose dataSaldo is null.
	 */
	@Override
	public boolean existemOutrosSaldos(Pojo pojo) {

		Criteria crit = criaCriterio();

		crit.setProjection(Projections.count("dataSaldo"));

		crit.add(Restrictions.eq("filial", pojo.getFilial())).add(Restrictions.eq("subCaixa", pojo.getSubCaixa()));

		if (pojo.getId() != null) {
			crit.add(Restrictions.ne("id", pojo.getId()));
		}

		if (((Number) crit.uniqueResult()).intValue() > 0) {
			return true;
		}
		return false;
	}

}
