/*
 * Looks up the cached license password record for one CNPJ/CPF value with a Hibernate criteria
 * query on the inherited generic DAO session.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.CacheSenhaLicencaDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;

import org.hibernate.criterion.Restrictions;

public class CacheSenhaLicencaDAOImpl<Pojo extends CacheSenhaLicenca> extends HibernateGenericDAO<Pojo, Long>
    implements CacheSenhaLicencaDAO<Pojo> {

  private static final long serialVersionUID = -7516743340201488293L;

  /**
   * Pega a senha do cache.
   *
   * @param cnpj é o CNPJ/CPF.
   */
  @Override
  public Pojo buscaPeloCnpj(String cnpj) {
    // uniqueResult gives null when no row has this cnpjCpf and throws when more than one matches;
    // the cast is unchecked because criteria results are untyped.
    @SuppressWarnings("unchecked")
    final Pojo retorno = (Pojo) criaCriterio().add(Restrictions.eq("cnpjCpf", cnpj)).uniqueResult();
    return retorno;
  }
}
