/*
 * Base for plugins that register themselves in an injected PluggableBeanSupport registry.
 * Subclasses provide the lookup keys and the service instance, and instala hands this object to
 * the registry. setServiceFactory must be called before instala.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.service.util.ServiceFactoryPlugin;

import org.apache.log4j.Logger;

public abstract class AbstractServiceFactoryPlugin<Service>
implements ServiceFactoryPlugin<Service>
{
    private static final Logger logger = Logger.getLogger(AbstractServiceFactoryPlugin.class);
    
    private PluggableBeanSupport<ServiceFactoryPlugin<Service>> serviceFactory;
    
    public void instala()
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Entrando em instala()");
        }
        
        getServiceFactory().registerBean(this);
    }
    
    public abstract String[] getChaves();
    public abstract Service getService();
    
    /**
     * Throws ConfigurationException instead of returning null, so a missing injection is reported
     * when instala runs.
     */
    public PluggableBeanSupport<ServiceFactoryPlugin<Service>> getServiceFactory()
    {
        if (serviceFactory == null)
        {
            throw new ConfigurationException("ServiceFactory n\u00e3o informado.");
        }
        
        return serviceFactory;
    }
    
    public void setServiceFactory(PluggableBeanSupport<ServiceFactoryPlugin<Service>> serviceFactory)
    {
        this.serviceFactory = serviceFactory;
    }
}
