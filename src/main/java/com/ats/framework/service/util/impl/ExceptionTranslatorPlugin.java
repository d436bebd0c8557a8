/*
 * Lets an ExceptionTranslator register itself as a service-factory plugin. It returns itself as
 * the service, exposes its injected keys, and leaves translateException to subclasses.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;

public abstract class ExceptionTranslatorPlugin
extends AbstractServiceFactoryPlugin<ExceptionTranslator>
implements ExceptionTranslator
{
    /**
     * Null until setChaves is called, and getChaves returns the same array that was set.
     */
    private String[] chaves;
    
    @Override
    public abstract ListaMensagens translateException(Throwable e);
    
    @Override
    public ExceptionTranslator getService()
    {
        return this;
    }
    
    @Override
    public String[] getChaves()
    {
        return chaves;
    }
    
    public void setChaves(String[] chaves)
    {
        this.chaves = chaves;
    }
}
