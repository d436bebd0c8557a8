package com.ats.framework.service.util.factory;

import org.springframework.beans.factory.FactoryBean;

/**
 * Um {@link FactoryBean} que cria um proxy de uma classe comumente capaz de
 * abrir e fechar sessões em suas chamadas.
 * 
 * 
 */
public interface SessionOnInvocationFactoryBean extends FactoryBean<Object> {

}
