/*
 * Supplies a DataSource that serves every connection request from the bean named
 * "tenantDataSource". That bean is looked up in the bean factory of the injected
 * TenantConfigService, not in Spring's key-based routing map. The lookup runs on each call, so the
 * bean factory's state at call time decides the pool. setTenantConfigService must be called before
 * any connection is requested.
 */
package com.ats.framework.model.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.InquilinoNaoConfiguradoException;
import com.ats.framework.service.config.TenantConfigService;

import java.text.MessageFormat;
import java.util.HashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class MultiTenantDataSource extends AbstractRoutingDataSource implements DelegatingDataSource{
	
	private TenantConfigService tenantConfigService;
	
	@Override
	protected Object determineCurrentLookupKey() {
		// não deve ser usado
		return null;
	}
	
	@Override
	public void afterPropertiesSet(){
		// AbstractRoutingDataSource rejects a null target map in its own afterPropertiesSet, so an
		// empty map is set first. It stays empty because targets come from
		// determineTargetDataSource.
		setTargetDataSources(new HashMap<Object, Object>());
		super.afterPropertiesSet();
	}
	
	@Override
	public DataSource delegatedDataSource(){
		return determineTargetDataSource();
	}
	
	@Override
	protected DataSource determineTargetDataSource() {
		try{
			return (DataSource) getTenantConfigService().getBeanFactory().getBean("tenantDataSource");
		}catch (NoSuchBeanDefinitionException e){
			// The tenant id in the message comes from TenantUtil, and the lookup failure is kept
			// as the cause.
			throw new InquilinoNaoConfiguradoException(MessageFormat.format("Não foi encontrada a configuração do DataSource do inquilino \"{0}\"", TenantUtil.getTenantId()), e);
		}		
	}
	
	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService==null)
			throw new ConfigurationException("Serviço de configuração de inquilinos não encontrado.");
		return tenantConfigService;
	}
	
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}
	
}
