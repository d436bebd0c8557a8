/*
 * Keeps per-session user count rows in the database through Hibernate, scoped by tenant and by a
 * random identifier made once per DAO instance so rows written by this instance can be told apart.
 * contaUsuarios counts rows whose version timestamp is within ContagemUsuario.TEMPO_EXPIRACAO,
 * limpaContagensExpiradas deletes older rows, and salvaContagens stamps and writes rows while
 * absorbing optimistic-lock conflicts on them. marcaFinalizacao flags rows for logoff instead of
 * deleting them. limpaContagensExpiradas and salvaContagens serialize on one shared mutex.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.ContagemUsuarioDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.FlushMode;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContagemUsuarioDAOImpl<Pojo extends ContagemUsuario>
    extends HibernateGenericDAO<Pojo, Long> implements ContagemUsuarioDAO<Pojo> {

  private static final long serialVersionUID = 4863745390330779766L;
  private static final Logger logger = LoggerFactory.getLogger(ContagemUsuarioDAOImpl.class);
  /**
   * Made once per DAO instance; salvaContagens stamps it on every saved row and
   * listaContagensInstanciaAtual filters by it.
   */
  private String guidInstancia = UUID.randomUUID().toString();
  /**
   * Shared by limpaContagensExpiradas and salvaContagens so deletion and saving in this instance
   * never interleave.
   */
  private final Object mutexContagem = new Object();

  @SuppressWarnings("unchecked")
  @Override
  public List<Pojo> listaContagensTodasInstancias(String tenantId) {
    List<Pojo> contagens = criaCriterio()
        .add(new AtsCriterionFactory().igual("tenantId", tenantId).criterio())
        .addOrder(Order.asc("id")).list();

    return contagens;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Pojo> listaContagensInstanciaAtual(String tenantId) {
    List<Pojo> contagens =
        criaCriterio()
            .add(new AtsCriterionFactory().igual("guidInstancia", guidInstancia)
                .igual("tenantId", tenantId).criterio())
            .addOrder(Order.asc("id")).list();

    return contagens;
  }

  @Override
  public int contaUsuarios(String tenantId, String cnpj) {
    return contaUsuarios(tenantId, Collections.singletonList(cnpj));
  }

  @Override
  public int contaUsuarios(String tenantId, Iterable<String> cnpjsCpfs) {
    // The version column serves as the last-update time: if TEMPO_EXPIRACAO were 60000 ms and now
    // were 1000000 ms, only rows with version at or after 940000 count. Rows flagged with
    // excessoConexoes are skipped, a null flag counting as not flagged. FlushMode.MANUAL keeps
    // this read from flushing pending session changes.
    Number quantidade = (Number) criaCriterio()
        .add(new AtsCriterionFactory().igual("tenantId", tenantId)
            .dentre("cnpj", CollectionUtil.asList(cnpjsCpfs))
            .maiorIgual("version",
                new Date(System.currentTimeMillis() - ContagemUsuario.TEMPO_EXPIRACAO))
            .nuloOuIgual("excessoConexoes", false).criterio())
        .setProjection(Projections.count("id")).setFlushMode(FlushMode.MANUAL).uniqueResult();

    return quantidade == null ? 0 : quantidade.intValue();
  }

  @Override
  public void marcaFinalizacao(final String tenantId, final String sessionId, final String cnpj) {
    // Marks every row of this session in the tenant, across all instances, not only this
    // instance's rows.
    List<Pojo> contagens = criaCriterio()
        .add(new AtsCriterionFactory().igual("tenantId", tenantId).igual("sessionId", sessionId)
            .igualOpcional("cnpj", cnpj).criterio())
        .addOrder(Order.asc("id")).list();
    for (Pojo contagem : contagens) {
      // Rows are kept and flagged rather than deleted; the flush after the loop pushes all the
      // updates before returning.
      contagem.setRequisitadoLogoff(true);
      altera(contagem);
    }
    flush();
  }

  @Override
  public synchronized void limpaContagensExpiradas() {
    // The tenant comes from TenantUtil.getTenantRequerido, so a tenant must be set in the current
    // context.
    synchronized (mutexContagem) {
      List<Pojo> expiradas = criaCriterio()
          .add(new AtsCriterionFactory().igual("tenantId", TenantUtil.getTenantRequerido())
              .menor("version",
                  new Date(System.currentTimeMillis() - ContagemUsuario.TEMPO_EXPIRACAO))
              .criterio())
          .list();

      for (Pojo pojo : expiradas) {
        // A failure deleting one row is logged at debug level and the loop goes on with the
        // remaining rows.
        try {
          exclui(pojo);
        } catch (Exception e) {
          logger.debug("Problema ao excluir a contagem", e);
        }
      }
    }
  }

  @Override
  public void salvaContagens(Iterable<ContagemUsuario> contagens) {
    // Resolved before taking the lock; every row passed in is reassigned to this tenant and to
    // this instance's identifier, even rows that already held other values.
    String tenantId = TenantUtil.getTenantRequerido();
    synchronized (mutexContagem) {
      for (ContagemUsuario contagem : contagens) {
        contagem.setGuidInstancia(guidInstancia);
        contagem.setTenantId(tenantId);
        // Rows without id are inserted; existing ones are evicted first so altera does not clash
        // with another copy of the same row already held by the session.
        if (contagem.getId() == null) {
          inclui((Pojo) contagem);
        } else {
          evict(contagem);
          altera((Pojo) contagem);
        }
      }

      // The flush sends all inserts and updates together; a StaleObjectStateException on
      // ContagemUsuario means another session updated a row first, and it is absorbed by evicting
      // every row passed in, while a conflict on any other entity is rethrown.
      try {
        flush();
      } catch (StaleObjectStateException e) {
        if (ContagemUsuario.class.getName().equals(e.getEntityName())) {
          logger.debug("A contagem de usuário já foi atualizada em outra sessão.", e);
          for (ContagemUsuario contagem : contagens) {
            evict(contagem);
          }
        } else {
          throw e;
        }
      }
    }
  }

  @Override
  public void excluiContagens(Iterable<ContagemUsuario> expiradas) {
    throw new UnsupportedOperationException(
        "ContagemUsuarioDAOImpl.excluiContagens(expiradas) não implementado.");
  }
}
