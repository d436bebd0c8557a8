/*
 * Keeps a ContagemEntidades row per entity class, which holds the number of rows of that class,
 * and checks such rows against a fresh count and against the field hash. Every operation uses one
 * long-lived Hibernate session opened lazily from a SessionFactory bean looked up in the Spring
 * context, and it serializes work on sessionMutex. atualizaContagem commits a new or updated
 * count. validaContagem only reads and always rolls back.
 */
package com.ats.framework.model.util.hash;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.ContagemEntidades;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ContagemHashServiceImpl implements ContagemHashService, ApplicationContextAware {

    /** Todos os logs devem ser feitos pelo logger da classe (a variável abaixo). **/
    private static final Logger logger = LoggerFactory.getLogger(ContagemHashServiceImpl.class);

    private HashCamposService hashCamposService;

    private ApplicationContext applicationContext;
    private String nomeBeanSessionFactory;
    private SessionFactory sessionFactory;
    /**
     * One session kept for the service's whole lifetime; every access to it in the public methods
     * happens inside sessionMutex.
     */
    private Session session;

    private final Object sessionMutex = new Object();

    /**
     * Criteria are cached per class and tied to the single session above, so they stay usable only
     * as long as that session is kept.
     */
    private Map<Class<?>, Criteria> criteriosContagem = new HashMap<Class<?>, Criteria>();

    @Override
    public void atualizaContagem(Class<?> entidade) {
        synchronized (sessionMutex) {
            // The count table itself is never counted or stored as an entry.
            if (ContagemEntidades.class.equals(entidade)) {
                logger.debug("Entidade ignorada: {}", entidade);
                return;
            }

            Transaction tx = null;
            try {
                // Clearing first drops entities cached by earlier calls, so buscaContagem reads
                // the row as it is now in the database.
                getSession().clear();
                tx = getSession().beginTransaction();

                int cnt = contaEntidade(entidade);
                logger.trace("Contagem para atualização: {} x {}", entidade, cnt);
                ContagemEntidades contagem = buscaContagem(entidade);
                if (contagem == null) {
                    contagem = new ContagemEntidades();
                    contagem.setNomeEntidade(entidade.getName());
                    contagem.setQuantidade(cnt);
                    getSession().save(contagem);
                } else {
                    contagem.setQuantidade(cnt);
                    getSession().save(contagem);
                }

                // An explicit flush is needed because the counting criteria use FlushMode.MANUAL.
                getSession().flush();
                tx.commit();
            } catch (RuntimeException e) {
                logger.warn("Erro ao procesar a contagem da entidade " + entidade.getName(), e);
                if (tx != null) {
                    tx.rollback();
                }
                getSession().clear();
                throw e;
            }
        }
    }

    @Override
    public boolean validaContagem(Class<?> entidade) {
        synchronized (sessionMutex) {
            Transaction tx = null;
            try {
                tx = getSession().beginTransaction();

                int cnt = contaEntidade(entidade);
                logger.trace("Contagem para comparação: {} x {}", entidade, cnt);
                ContagemEntidades contagem = buscaContagem(entidade);
                if (contagem == null) {
                    logger.warn("Contagem não encontrada para {}", entidade);
                    getSession().clear();
                    tx.rollback();
                    return false;
                }

                if (contagem.getQuantidade() != cnt) {
                    logger.warn("Contagem difere do calculado para {}: calculado {}, encontrado {}",
                            new Object[] { entidade, cnt, contagem.getQuantidade() });
                    getSession().clear();
                    tx.rollback();
                    return false;
                }

                if (!getHashCamposService().validaHash(contagem)) {
                    logger.warn("Contagem corrompida para {}", entidade);
                    getSession().clear();
                    tx.rollback();
                    return false;
                }

                // Nothing is written here, so even the success path rolls back and clears the
                // session.
                getSession().clear();
                tx.rollback();

                return true;
            } catch (Exception e) {
                logger.warn("Erro ao procesar a contagem da entidade " + entidade.getName(), e);
                if (tx != null) {
                    tx.rollback();
                    getSession().clear();
                }
                return false;
            }
        }
    }

    @Override
    public boolean validaContagens(Class<?>... entidades) {
        // Stops at the first invalid class; an empty argument list yields true.
        for (Class<?> entidade : entidades) {
            if (!validaContagem(entidade)) {
                logger.warn("A entidade {} está num estado inválido.", entidade);
                return false;
            }
        }

        return true;
    }

    private int contaEntidade(Class<?> entidade) {
        Criteria crit = criteriosContagem.get(entidade);
        if (crit == null) {
            // Counts the id property. MANUAL flush mode stops the query from flushing pending
            // changes from the shared session.
            crit = getSession().createCriteria(entidade).setProjection(Projections.count("id")).setFlushMode(FlushMode.MANUAL);
            criteriosContagem.put(entidade, crit);
        }

        // Adds up every row the projection returns and counts null as zero. Rows [3, 4] give 7.
        int total = 0;
        for (Object o : crit.list()) {
            Number cnt = ((Number) o);
            total += cnt == null ? 0 : cnt.intValue();
        }
        return total;
    }

    private ContagemEntidades buscaContagem(Class<?> entidade) {
        // Matches on the fully qualified class name stored by atualizaContagem. uniqueResult fails
        // if more than one row matches.
        return (ContagemEntidades) getSession().createCriteria(ContagemEntidades.class)
                .add(Restrictions.eq("nomeEntidade", entidade.getName())).uniqueResult();
    }

    /** Abre a sessão. **/
    private synchronized Session getSession() {
        // Synchronized on the instance, which is a separate monitor from sessionMutex, so lazy
        // creation opens a single session.
        if (session == null) {
            session = getSessionFactory().openSession();
        }

        return session;
    }

    private synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = (SessionFactory) getApplicationContext().getBean(
                    nomeBeanSessionFactory != null ? nomeBeanSessionFactory : "sessionFactory");
            if (sessionFactory == null) {
                throw new ConfigurationException("SessionFactory não informado.");
            }
        }

        return sessionFactory;
    }

    /**
     * ApplicationContext.
     *
     * @return ApplicationContext
     */
    public ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            throw new ConfigurationException("ApplicationContext não informado.");
        }

        return applicationContext;
    }

    /**
     * ApplicationContext.
     *
     * @param applicationContext
     *            ApplicationContext
     */
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Nome do bean de sessionFactory.
     *
     * @return nome do bean
     */
    public String getNomeBeanSessionFactory() {
        if (nomeBeanSessionFactory == null) {
            throw new ConfigurationException("Nome do bean de SessionFactory não informado.");
        }

        return nomeBeanSessionFactory;
    }

    /**
     * Nome do bean de sessionFactory.
     *
     * @param nomeBeanSessionFactory
     *            nome do bean
     */
    public void setNomeBeanSessionFactory(String nomeBeanSessionFactory) {
        this.nomeBeanSessionFactory = nomeBeanSessionFactory;
    }

    /**
     * HashCamposService.
     *
     * @return HashCamposService
     */
    public HashCamposService getHashCamposService() {
        if (hashCamposService == null) {
            throw new ConfigurationException("Serviço de hash dos campos não informado.");
        }

        return hashCamposService;
    }

    /**
     * HashCamposService.
     *
     * @param hashCamposService
     *            HashCamposService
     */
    public void setHashCamposService(final HashCamposService hashCamposService) {
        this.hashCamposService = hashCamposService;
    }

}
