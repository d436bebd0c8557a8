/*
 * Looks up ComplementoSerial records for one item or many, and checks whether a serial number is
 * already registered as a Serial of an item. Each method builds its own Hibernate HQL or Criteria
 * query on the session inherited from HibernateGenericDAO. The methods share no state beyond that
 * session, so they can be called in any order. The batch lookup groups serials by item and splits
 * each group so that no IN list holds more than 100 values.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.dao.ComplementoSerialDAO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class ComplementoSerialDAOImpl<Pojo extends ComplementoSerial> extends HibernateGenericDAO<Pojo, Long> implements ComplementoSerialDAO<Pojo> {

	private static final long serialVersionUID = 3339740025603286873L;

	@Override
	public List<Pojo> buscaSemelhantes(SerialAtributos atributos, Item item) {
		StringBuilder hql = new StringBuilder();

		hql.append("SELECT comp FROM ComplementoSerial comp \t\t").append("  JOIN comp.atributos atrib \t\t\t\t\t");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		// Adiciona só os campos preenchidos.
		atsHql.disjuncao().igualOpcional("atrib.atr1", atributos.getAtr1()).igualOpcional("atrib.atr2", atributos.getAtr2())
				.igualOpcional("atrib.atr3", atributos.getAtr3());
		// When none of atr1, atr2 or atr3 adds a condition, the builder is empty and the method
		// returns null rather than an empty list, so callers must handle null.
		if (atsHql.vazio()) {
			return null;
		} else {
			// Elaboro a query.
			hql.append(" WHERE ").append(atsHql.toHQL());
			Query query = getSession().createQuery(hql.toString());
			// Completo com os valores.
			for (String key : atsHql.getParams().keySet()) {
				query.setParameter(key, atsHql.getParams().get(key));
			}
			return query.list();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaComplemento(String serie, Item item) {
		// setMaxResults(1) caps the result at one row, so uniqueResult returns the first match
		// instead of failing when a serial is registered twice for an item. It returns null when
		// there is no match. item must not be null because its id is read directly.
		return (Pojo) criaCriterio().add(Restrictions.eq("item.id", item.getId())).add(Restrictions.eq("serial", serie)).setMaxResults(1)
				.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaComplementos(Iterable<Serial> seriais) {
		if (NullUtil.isEmpty(seriais)) {
			return Collections.emptyList();
		}

		// Busca por item, em lotes de até 100 números de série.
		Set<Pojo> complementos = new LinkedHashSet<Pojo>();
		// Grouping by item lets each query filter on a single item id. For example, 250 serials of
		// item A and 30 of item B give queries of 100, 100 and 50 for A and one query of 30 for B.
		Map<Item, Collection<Serial>> seriaisPorItem = MapUtil.classifica(seriais, Serial.class, "item");
		for (Map.Entry<Item, Collection<Serial>> en : seriaisPorItem.entrySet()) {
			Item item = en.getKey();

			List<String> numerosSerie = new ArrayList<String>(en.getValue().size());
			for (Serial serial : en.getValue())
				numerosSerie.add(serial.getSerial());

			for (List<String> parte : Iterables.partition(numerosSerie, 100)) {
				List<Pojo> complementosParte = criaCriterio().add(Restrictions.eq("item.id", item.getId())).add(Restrictions.in("serial", parte))
						.list();
				// The LinkedHashSet drops a complement returned by more than one query and keeps
				// the order in which results arrived.
				complementos.addAll(complementosParte);
			}
		}
		return new ArrayList<Pojo>(complementos);
	}

	@Override
	public boolean isEmUso(String serie, Item item) {
		StringBuilder hql = new StringBuilder();

		hql.append("SELECT COUNT(s.id) FROM Serial s\t\t\t\t").append(" JOIN s.item i\t\t\t\t\t\t\t\t\t").append(
				" WHERE s.serial = :pSerial AND i.id = :pItem\t");

		Query query = getSession().createQuery(hql.toString()).setParameter("pSerial", serie).setParameter("pItem", PersistentUtil.nullOrId(item));

		// HQL COUNT comes back as a Long. Any count above zero means the serial number already
		// exists for that item.
		if (((Long) query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}

	}

}
