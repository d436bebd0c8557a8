package com.ats.framework.service.util;

/**
 * Um serviço completo de plugins, extensível para múltiplos serviços de plugins.
 * 
 * 
 */
public interface PluggableBeanService<Bean> extends PluggableBeanSupport<Bean> {

}
