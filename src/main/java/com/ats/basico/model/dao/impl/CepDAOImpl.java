/*
 * Finds a Cep by its number through Hibernate and keeps found records in a per-thread map, so a
 * repeated lookup in the same thread skips the query.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CepDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.Map;

import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class CepDAOImpl<Pojo extends Cep> extends HibernateGenericDAO<Pojo, Long> implements CepDAO<Pojo> {

	private static final long serialVersionUID = 8198691553229525441L;

	/**
	 * Each thread gets its own map, created on first access by criaCacheSessao.
	 */
	private final ThreadLocal<Map<String, Pojo>> cepPorNumero =
			new ThreadLocal<Map<String, Pojo>>() {
				@Override
				protected Map<String, Pojo> initialValue() {
					return criaCacheSessao();
				}
			};

	public Pojo buscaPorNumeroCep(final String numero) {

		// An empty number returns null before the cache is touched.
		if (NullUtil.isEmpty(numero)) {
			return null;
		}

		final Map<String, Pojo> cache = this.cepPorNumero.get();
		Pojo pojo = cache.get(numero);
		if (pojo != null) {
			return pojo;
		}

		pojo = (Pojo) criaCriterio().add(Restrictions.eq("numero", numero)).setFlushMode(
				FlushMode.MANUAL).setMaxResults(1).uniqueResult();
		// Only hits are cached, so a number with no row queries the database again on every call.
		// Keys are the exact string, so differently formatted numbers are separate entries.
		if (pojo != null) {
			cache.put(numero, pojo);
		}
		return pojo;
	}
}
