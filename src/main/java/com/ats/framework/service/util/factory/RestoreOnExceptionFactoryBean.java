/*
 * A Spring FactoryBean producing Object; declares no additional members.
 */
package com.ats.framework.service.util.factory;

import org.springframework.beans.factory.FactoryBean;

public interface RestoreOnExceptionFactoryBean extends FactoryBean<Object> {

}
