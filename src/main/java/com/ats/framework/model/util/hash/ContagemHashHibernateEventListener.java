/*
 * Listens to Hibernate post-insert, post-update and post-delete events and queues the entity's
 * class for counting when that class, or each superclass in the chain, has a hashCampos property.
 * Queued classes go into a shared set guarded by its own lock. A single daemon thread, started on
 * the first queued class, waits on mutexPendencias and is woken after each registration to drain
 * the set. Lock order is always mutexPendencias then pendentes, and never the reverse, because
 * registraPendencia releases pendentes before it notifies.
 */
package com.ats.framework.model.util.hash;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.ContagemEntidades;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Listener para atualizar a contagem das entidades que configuram um campo hash.
 */
public class ContagemHashHibernateEventListener implements PostInsertEventListener, PostUpdateEventListener,
        PostDeleteEventListener {

    private static final long serialVersionUID = 502055988668507965L;

    private static final Logger logger = LoggerFactory.getLogger(ContagemHashHibernateEventListener.class);

    private ContagemHashService contagemHashService;
    /**
     * Caches per class whether it has a hashCampos property; ContagemEntidades is preset to false
     * so the count table never queues itself.
     */
    private Map<Class<?>, Boolean> classesSuportadas = new MapBuilder<Class<?>, Boolean>().put(ContagemEntidades.class, false)
            .getMap();
    /**
     * A set, so repeated events for one class between drains collapse into a single pending entry.
     */
    private final Set<Class<?>> pendentes = new HashSet<Class<?>>();
    private final Object mutexPendencias = new Object();
    /**
     * Read and written only while holding mutexPendencias, which makes sure at most one worker
     * thread is started.
     */
    private boolean threadIniciada;

    @Override
    public void onPostDelete(PostDeleteEvent event) {
        if (logger.isTraceEnabled()) {
            logger.trace("Commit de exclusão de {}", event.getEntity());
        }
        processaEntidade(event.getEntity());
    }

    @Override
    public void onPostUpdate(PostUpdateEvent event) {
        if (logger.isTraceEnabled()) {
            logger.trace("Commit de atualização de {}", event.getEntity());
        }
        processaEntidade(event.getEntity());
    }

    @Override
    public void onPostInsert(PostInsertEvent event) {
        if (logger.isTraceEnabled()) {
            logger.trace("Commit de inclusão de {}", event.getEntity());
        }
        processaEntidade(event.getEntity());
    }

    private void processaEntidade(Object o) {
        if (o == null) {
            return;
        }

        processaEntidade(o.getClass());
    }

    /**
     * Walks up the hierarchy and stops at the first class without hashCampos, at the latest at
     * Object. For example, for B extends A, where only B has the property, only B is queued.
     */
    private void processaEntidade(Class<?> entidade) {
        if (!isClasseSuportada(entidade)) {
            return;
        }

        registraPendencia(entidade);

        processaEntidade(entidade.getSuperclass());
    }

    /**
     * Synchronized because events can arrive from several sessions at once while the cache map is
     * being filled.
     */
    private synchronized boolean isClasseSuportada(Class<?> classe) {
        if (!classesSuportadas.containsKey(classe)) {
            classesSuportadas.put(classe, BeanUtils.getPropertyDescriptor(classe, "hashCampos") != null);
        }

        return classesSuportadas.get(classe);
    }

    private void registraPendencia(Class<?> classe) {
        synchronized (pendentes) {
            logger.trace("Jogando a entidade {} na fila de contagem.", classe);
            pendentes.add(classe);
        }
        // Called after the pendentes lock is released, so that lock is never held while taking
        // mutexPendencias.
        disparaAtualizacao();
    }

    private Class<?>[] listaPendencias() {
        Class<?>[] pendenciasArray;
        synchronized (pendentes) {
            pendenciasArray = pendentes.toArray(new Class<?>[pendentes.size()]);
            pendentes.clear();
        }
        return pendenciasArray;
    }

    /**
     * The notify happens under the same monitor the worker waits on, and the class is added before
     * it. A worker that checked the set just before therefore cannot miss the wakeup.
     */
    private void disparaAtualizacao() {
        synchronized (mutexPendencias) {
            if (!threadIniciada) {
                threadIniciada = true;
                Thread thread = new Thread(new Atualizador(), "Contagem de registros do PAF-ECF");
                thread.setDaemon(true);
                thread.start();
            }

            mutexPendencias.notify();
        }
    }

    private class Atualizador implements Runnable {

        @Override
        public void run() {
            logger.info("Iniciando thread de contagem de registros PAF-ECF");
            try {
                // Runs until the thread is interrupted or anything is thrown; both end the thread,
                // and later events do not restart it because threadIniciada stays true.
                while (true) {
                	logger.debug("Por ordens do Fulano, a contagem de registros do PAF-ECF foi desabilitada para evitar problemas de celular");
                    // As pendências são consumidas sem processar a contagem.
                    pendencias();
                }
            } catch (InterruptedException e) {
                logger.trace("Thread interrompida.", e);
            } catch (Throwable e) {
                logger.error("Erro inesperado na rotina de contagem de registros do PAF-ECF.", e);
            }
            logger.info("Finalizando a thread de contagem de registros PAF-ECF");
        }

        /**
         * Failed classes are put back into the pending set, which also wakes the worker so that
         * they are retried.
         */
        private void processaPendencias(Class<?>[] pendencias) {
            logger.trace("Efetuando contagem das entidades {}", pendencias);
            for (Class<?> entidade : pendencias) {
                try {
                    getContagemHashService().atualizaContagem(entidade);
                } catch (Exception e) {
                    logger.warn("Erro ao procesar a contagem da entidade " + entidade.getName(), e);
                    registraPendencia(entidade);
                }
            }
        }

        /**
         * Keeps checking and waiting while holding mutexPendencias, so an empty drain followed by
         * wait is atomic with respect to disparaAtualizacao. The loop also guards against spurious
         * wakeups.
         */
        private Class<?>[] pendencias() throws InterruptedException {
            synchronized (mutexPendencias) {
                Class<?>[] pendencias;
                while (NullUtil.isEmpty(pendencias = listaPendencias())) {
                    logger.trace("Aguardando pendências de contagem.");
                    mutexPendencias.wait();
                }
                return pendencias;
            }
        }

    }

    /** Serviço de contagem das entidades. */
    public ContagemHashService getContagemHashService() {
        // Fails fast with ConfigurationException when the service was not injected, instead of
        // returning null.
        if (contagemHashService == null) {
            throw new ConfigurationException("ContagemHashService não informado.");
        }

        return contagemHashService;
    }

    public void setContagemHashService(ContagemHashService contagemHashService) {
        this.contagemHashService = contagemHashService;
    }

}
