/*
 * Hibernate interceptor that, on save and on dirty flush, recomputes a hash through
 * HashCamposService for entities whose mapped properties include hashCampos. It writes the hash
 * both into Hibernate's state array and into the entity. Returning true tells Hibernate the state
 * was changed, so the new value is persisted.
 */
package com.ats.framework.model.util.hash;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.PersistenceException;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Interceptador para gerenciar a criação do hash dos objetos.
 */
public class HashCamposHibernateInterceptor extends EmptyInterceptor {

    /** Todos os logs devem ser feitos pelo logger da classe (a variável abaixo). **/
    private static final Logger logger = Logger.getLogger(HashCamposHibernateInterceptor.class);

    private static final long serialVersionUID = 177016471705426695L;

    private HashCamposService hashCamposHibernateService;

    /**
     * Filled on first sight of each class from that flush's property names and never refreshed
     * afterward.
     */
    private Map<Class<?>, Boolean> classesSuportadas = new HashMap<Class<?>, Boolean>();

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
            String[] propertyNames, Type[] types) {
        // Element-wise comparison with equals; when nothing changed, the hash is neither
        // recomputed nor written.
        if (Arrays.equals(currentState, previousState)) {
            return false;
        }

        return processaHash(entity, propertyNames, currentState, types);
    }

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        return processaHash(entity, propertyNames, state, types);
    }

    private boolean processaHash(Object entity, String[] propertyNames, Object[] state, Type[] types) {
        if (!suportaClasse(entity, propertyNames)) {
            return false;
        }

        boolean alterado = false;
        try {
            logger.debug(entity.getClass().getSimpleName() + " " + Arrays.toString(propertyNames));
            String hash = getHashCamposHibernateService().calculaHash(entity);
            if (logger.isDebugEnabled()) {
                logger.debug("Hash: " + hash);
            }

            // Only a different hash counts as a change, so an entity whose stored hash already
            // matches returns false.
            for (int i = 0; i != propertyNames.length; i++) {
                if ("hashCampos".equals(propertyNames[i]) && !hash.equals(state[i])) {
                    state[i] = hash;
                    alterado = true;
                    // The entity is also updated so that the in-memory object agrees with the
                    // value Hibernate will write.
                    ClassUtil.setValorPropriedade(entity, "hashCampos", hash);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null hash, is wrapped with the entity and its class name.
            throw new PersistenceException(MessageFormat.format("Erro ao processar a entidade {0} do tipo {1}", entity,
                    entity.getClass().getName()), e);
        }

        return alterado;
    }

    private boolean suportaClasse(Object entity, String[] propertyNames) {
        // Entities held as maps (dynamic-map mode) have no class to inspect and are never hashed.
        if (entity instanceof Map<?, ?>) {
            return false;
        }
        if (!classesSuportadas.containsKey(entity.getClass())) {
            classesSuportadas.put(entity.getClass(), contemCampo("hashCampos", propertyNames));
        }

        return classesSuportadas.get(entity.getClass());
    }

    private boolean contemCampo(String nome, String[] propertyNames) {
        for (String prop : propertyNames) {
            if (nome.equals(prop)) {
                return true;
            }
        }

        return false;
    }

    /** Serviço de cálculo do hash dos campos. */
    public HashCamposService getHashCamposHibernateService() {
        if (hashCamposHibernateService == null) {
            throw new ConfigurationException("Serviço de hash dos campos não informado.");
        }

        return hashCamposHibernateService;
    }

    public void setHashCamposHibernateService(HashCamposService hashCamposHibernateService) {
        this.hashCamposHibernateService = hashCamposHibernateService;
    }

}
