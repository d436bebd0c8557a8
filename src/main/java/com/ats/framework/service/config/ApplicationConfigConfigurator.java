package com.ats.framework.service.config;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;

/**
 * Helper que carrega as configurações da aplicação.
 */
public interface ApplicationConfigConfigurator
      extends BeanFactoryPostProcessor {

}
