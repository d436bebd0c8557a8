/*
 * Looks up one parameter by its key and branch id through the inherited criteria query, and
 * returns null when no row matches.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.ParameterDAO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class ParameterDAOImpl<Pojo extends Parametro> extends HibernateGenericDAO<Pojo, Long> implements ParameterDAO<Pojo> {

  private static final long serialVersionUID = -424046901146976732L;

  @SuppressWarnings("unchecked")
  public Pojo getParametro(String chave, Long idFilial) {
    // A null idFilial matches only rows whose idFilial is null, so it never falls back to a row
    // with a branch set.
    List<Pojo> list = listaPorCriterio(1, 0, null, false, new Criterion[] {Restrictions.eq("chave", chave), idFilial == null ? Restrictions.isNull("idFilial") : Restrictions.eq("idFilial", idFilial)});
    if (NullUtil.isEmpty(list)) {
      return null;
    }
    // When several rows match, the first one in the returned list wins.
    return list.iterator().next();
  }
}
