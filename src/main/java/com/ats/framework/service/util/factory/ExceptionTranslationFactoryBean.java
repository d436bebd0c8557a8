package com.ats.framework.service.util.factory;

import org.springframework.beans.factory.FactoryBean;

/**
 * Um {@link FactoryBean} que cria um proxy da classe em interesse para a
 * tradução de mensagens, comumente para ser usado na tradução de exceções.
 * 
 * 
 */
public interface ExceptionTranslationFactoryBean extends FactoryBean<Object> {

}
