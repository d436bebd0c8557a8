/*
 * Lists, through an HQL query on the current Hibernate session, the users linked to any etiqueta
 * access control record, with no filter on record or user.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.ControleAcessoEtiquetaDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Query;

/**
 * Implementacao do DAO para tratamento de dados de acesso à etiquetas.
 *
 */
public class ControleAcessoEtiquetaDAOImpl<Pojo extends ControleAcessoEtiqueta>
    extends HibernateGenericDAO<Pojo, Long> implements ControleAcessoEtiquetaDAO<Pojo> {

  /** Constante de serialização. */
  private static final long serialVersionUID = 8719209891235678709L;

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Usuario> usuriosControleAcesso() {
    //@formatter:off
    StringBuilder hql =
        new StringBuilder()
            .append(" Select usuario ")
            .append(" From ControleAcessoEtiqueta controle ")
            .append(" Join controle.usuariosAcessoEtiqueta usuario ");
    //@formatter:on

    Query query = getSession().createQuery(hql.toString());
    // The HQL has no distinct, so a user linked to two control records appears twice in the
    // returned list.
    return NullUtil.listNotNull(query.list());
  }
}
