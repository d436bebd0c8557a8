/*
 * Fetches the menu configuration record of one user through a Hibernate criteria query, returning
 * at most one record even when the user has several.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.ConfigMenuUsuarioDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.ConfigMenuUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.criterion.Order;

/**
 * DAO para a configuração de menu por usuário.
 *
 */
public class ConfigMenuUsuarioDAOImpl<Pojo extends ConfigMenuUsuario> extends
    HibernateGenericDAO<Pojo, Long> implements ConfigMenuUsuarioDAO<Pojo> {

  /** Constante de serialização. */
  private static final long serialVersionUID = -795915139880421752L;

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public Pojo busca(Usuario usuario) {
    // Ordering by id ascending and limiting to one row picks the lowest-id configuration, so
    // uniqueResult never fails on duplicates; null comes back when the user has none.
    Pojo config =
        (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("usuario", usuario).criterio())
            .addOrder(Order.asc("id")).setMaxResults(1).uniqueResult();
    return config;
  }
}
