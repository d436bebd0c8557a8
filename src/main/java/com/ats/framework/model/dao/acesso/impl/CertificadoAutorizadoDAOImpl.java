/*
 * Reads authorized certificate records with Hibernate criteria, either by matching a given X.509
 * certificate's subject text or by joining to the users allowed to use them. Both methods build
 * their queries on the generic DAO's criteria support and return lists, which are empty when
 * nothing matches.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.CertificadoAutorizadoDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.security.cert.X509Certificate;
import java.util.List;

import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * DAO para os certificados autorizados.
 *
 */
public class CertificadoAutorizadoDAOImpl<Pojo extends CertificadoAutorizado> extends
    HibernateGenericDAO<Pojo, Long> implements CertificadoAutorizadoDAO<Pojo> {

  /** Constante de serialização. */
  private static final long serialVersionUID = 6066660700503804452L;

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Pojo> lista(X509Certificate cert) {
    // The stored subject column must equal the subject distinguished name exactly as
    // X500Principal.toString renders it; a null certificate throws NullPointerException before any
    // query runs.
    return listaPorCriterio(
        new AtsCriterionFactory().igual("subject", cert.getSubjectX500Principal().toString())
            .criterios());
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Pojo> lista(Usuario usu) {
    // Joining the usuarios collection can repeat a certificate row, so
    // DistinctRootEntityResultTransformer keeps each certificate once in the returned list.
    List<Pojo> lista = criaCriterio("cer").createAlias("cer.usuarios", "usu")
        .add(new AtsCriterionFactory().igual("usu", usu).criterio())
        .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
    return lista;
  }
}
