package com.ats.framework.service.util.factory;

import org.springframework.beans.factory.FactoryBean;

/**
 * Um {@link FactoryBean} que cria um proxy da classe em interesse evitando a reexecução de algumas chamadas, reusando o resultado obtido da chamada original.
 *
 * 
 */
public interface RequestCacheFactoryBean extends FactoryBean<Object> {

}
