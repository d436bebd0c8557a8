/*
 * Implements a Spring bean scope whose storage map comes from subclasses through getEscopo, which
 * typically ask a ViewScopeHolder for it. get looks the bean name up in that map and, when it is
 * absent or mapped to null, calls criaObjeto, which builds the bean from the factory and stores it
 * so later lookups in the same map return it. remove deletes from that same map, and destruction
 * callbacks are only logged.
 */
package com.ats.framework.util.scope;

import com.ats.framework.exception.ConfigurationException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

public abstract class AbstractViewScope
    implements Scope
{

    private static final Logger logger = LoggerFactory.getLogger(AbstractViewScope.class);

    private ViewScopeHolder viewScopeHolder;

    /*############################################################
     *############################################################
     **                                                         **
     **    FUNCIONALIDADES                                      **
     **                                                         **
     *############################################################
     *############################################################*/

    public Object get(String name, ObjectFactory<?> objectFactory)
    {
        Map<String, Object> escopo = getEscopo();
        Object bean = escopo.get(name);
        // A stored null value counts as absent, so the factory runs again for that name.
        if (bean == null)
        {
            bean = criaObjeto(name, objectFactory, escopo);
        }
        return bean;
    }

    /**
     * This is a hook that AtsFlashViewScope overrides to take the bean from the flash first. Any
     * override must still put the bean into escopo so that get finds it on the next call.
     */
    public Object criaObjeto(String name, ObjectFactory<?> objectFactory, Map<String, Object> escopo)
    {
        Object bean = objectFactory.getObject();

        // mantém o bean para futuros acessos
        escopo.put(name, bean);
        return bean;
    }

    /**
     * Método não utilizado.
     */
    public String getConversationId()
    {
        // Null tells Spring that this scope has no conversation id.
        return null;
    }

    public void registerDestructionCallback(String name, Runnable callback)
    {
        // TODO Verificar oportunidade de utilização
        logger.warn("AbstractViewScope.registerDestructionCallback(name, callback) não implementado.");
    }

    public Object remove(String name)
    {
        // Returns the removed object, or null when the name was not in the map.
        return getEscopo().remove(name);
    }

    public Object resolveContextualObject(String key)
    {
        // No contextual objects are resolved by key in this scope.
        return null;
    }

    /*############################################################
     *############################################################
     **                                                         **
     **    AUXILIARES                                           **
     **                                                         **
     *############################################################
     *############################################################*/

    protected abstract Map<String, Object> getEscopo();

    /*############################################################
     *############################################################
     **                                                         **
     **    PROPRIEDADES                                         **
     **                                                         **
     *############################################################
     *############################################################*/

    /**
     * @return the viewScopeHolder
     */
    public ViewScopeHolder getViewScopeHolder()
    {
        // Fails fast when no holder was injected, rather than letting subclasses hit a
        // NullPointerException inside getEscopo.
        if (viewScopeHolder == null)
        {
            throw new ConfigurationException("ViewScopeHolder não foi informado.");
        }

        return viewScopeHolder;
    }

    /**
     * @param viewScopeHolder
     *            the viewScopeHolder to set
     */
    public void setViewScopeHolder(ViewScopeHolder viewScopeHolder)
    {
        this.viewScopeHolder = viewScopeHolder;
    }

}
