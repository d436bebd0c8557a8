/*
 * Registry of template function objects keyed by scope name, filled through registerBean. The
 * scope is read from the bean class's TemplateFunctionDefinition annotation. Beans lacking the
 * annotation, using the "default" scope, or repeating a registered scope are rejected with
 * ConfigurationException, so each scope maps to one bean.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;
import com.ats.framework.service.util.ExpressionFunctionManager;
import com.ats.framework.service.util.PluggableBeanSupport;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExpressionFunctionManagerImpl implements ExpressionFunctionManager<Object>, PluggableBeanSupport<Object>
{
    private static final long serialVersionUID = -1687830509057635349L;

    private static final Logger logger = Logger.getLogger(ExpressionFunctionManagerImpl.class);

    private Map<String, Object> funcoes;

    @Override
    public Map<String, Object> getFuncoes()
    {
        // Created on first use. The map itself is returned, so callers can change the registry
        // directly.
        if (funcoes == null)
        {
            funcoes = new HashMap<String, Object>();
        }

        return funcoes;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.PluggableBeanSupport#registerBean(java.lang.Object)
     */
    public void registerBean(Object bean)
    {
        if (logger.isDebugEnabled())
            logger.debug("Entrando em registerBean(" + bean + ")");

        String escopo = obtemEscopo(bean);
        // The check runs before put, so a duplicate scope fails and leaves the first bean
        // registered.
        if (getFuncoes().containsKey(escopo))
            throw new ConfigurationException("Escopo inválido para " + bean + ". Escopo " + escopo + " duplicado.");

        if (logger.isDebugEnabled())
            logger.debug("Escopo: " + escopo);

        getFuncoes().put(escopo, bean);
    }

    private String obtemEscopo(Object bean)
    {
        Class<?> classe = bean.getClass();

        // The annotation is read from the bean's runtime class.
        TemplateFunctionDefinition definition = classe.getAnnotation(TemplateFunctionDefinition.class);
        if (definition == null)
            throw new ConfigurationException("Escopo não definido para " + bean);
        if ("default".equals(definition.scope()))
            throw new ConfigurationException("Escopo inválido para " + bean + ". Escopo default não suportado.");

        return definition.scope();
    }
}
