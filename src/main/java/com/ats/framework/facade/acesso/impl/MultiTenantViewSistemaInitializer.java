/*
 * Runs another view initializer once for each tenant. It hands a runnable to the tenant
 * configuration service, and that runnable logs the current tenant and calls the delegate. Both
 * collaborators are set through setters. Their getters throw a ConfigurationException when the
 * collaborator is unset, so inicializa fails before doing any work if setup is incomplete.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ViewSistemaInitializer;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTenantViewSistemaInitializer implements ViewSistemaInitializer {
	private static final Logger logger = LoggerFactory.getLogger(MultiTenantViewSistemaInitializer.class);

	private ViewSistemaInitializer delegate;
	private TenantConfigService tenantConfigService;

	@Override
	public void inicializa() {
		// The tenant in the log line is read inside run, so it reflects whichever tenant is
		// current each time executaParaCadaInquilino invokes the runnable.
		getTenantConfigService().executaParaCadaInquilino(new Runnable() {
			@Override
			public void run() {
				logger.debug("Inicializando as views do inquilino {}", TenantUtil.getTenantRequerido());
				// The delegate is looked up on every run, so a missing delegate is only reported
				// when the first tenant is processed.
				getDelegate().inicializa();
			}
		});
	}

	public ViewSistemaInitializer getDelegate() {
		if(delegate == null)
			throw new ConfigurationException("Serviço de inicialização não informado.");
		return delegate;
	}

	public void setDelegate(ViewSistemaInitializer delegate) {
		this.delegate = delegate;
	}

	public TenantConfigService getTenantConfigService() {
		if(tenantConfigService == null)
			throw new ConfigurationException("Serviço de configuração de inquilinos não informado.");
		return tenantConfigService;
	}

	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
