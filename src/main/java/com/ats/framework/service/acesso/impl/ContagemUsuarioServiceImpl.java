/*
 * Refreshes user counts for every tenant on a fixed schedule of 120000 ms. The scheduled method
 * asks the tenant configuration service to run one task per tenant, and each task only queues a
 * job on a four-thread pool. The pooled job updates the counts and then purges expired ones
 * through the injected gravacao service. The pool is shut down when the bean is destroyed.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;
import com.ats.framework.service.acesso.ContagemUsuarioService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.concurrent.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class ContagemUsuarioServiceImpl implements ContagemUsuarioService {

	private static final Logger logger = LoggerFactory.getLogger( ContagemUsuarioServiceImpl.class );

	private ContagemUsuarioGravacaoService contagemUsuarioBO;

	private TenantConfigService tenantConfigService;

	/**
	 * Fixed at four threads, with the unbounded queue that newFixedThreadPool uses. When there are
	 * more tenants than threads, the extra jobs wait in that queue.
	 */
	private final ExecutorService poolBase = Executors.newFixedThreadPool( 4, new NamedThreadFactory( "contagemUsuarios-{0}" ) );

	/**
	 * Jobs are submitted through this wrapper, while poolBase is kept so that it can be shut down.
	 */
	private Executor threadPool = TenantUtil.makeAware( poolBase );

	@PreDestroy
	private void encerraPool() {
		// shutdownNow interrupts running jobs and drops queued ones, so an update in progress at
		// shutdown may not finish.
		poolBase.shutdownNow();
	}

	@Override
	@Scheduled( fixedRate = 120000 )
	public void atualizaContagemTodosInquilinos() {
		logger.debug( "Entrando em atualizaContagemTodosInquilinos()" );
		getTenantConfigService().executaParaCadaInquilino( new Runnable() {

			@Override
			public void run() {
				atualizaContagemInquilinoAtual();
			}
		} );
	}

	@Override
	public void atualizaContagemInquilinoAtual() {
		// Returns at once; the update runs on a pool thread, so the caller neither waits for it
		// nor receives its exceptions.
		threadPool.execute( new Runnable() {

			@Override
			public void run() {
				TenantUtil.changeThreadName();
				// Counts are updated first, then expired records are purged, both on the same pool
				// thread.
				getContagemUsuarioBO().atualizaContagem();
				getContagemUsuarioBO().limpaContagensExpiradas();
			}
		} );
	}

	public ContagemUsuarioGravacaoService getContagemUsuarioBO() {
		if ( contagemUsuarioBO == null ) {
			throw new ConfigurationException( "BO de contagem de usuário não informado." );
		}
		return contagemUsuarioBO;
	}

	@Resource( name = "contagemUsuarioBO" )
	public void setContagemUsuarioBO(ContagemUsuarioGravacaoService contagemUsuarioBO) {
		this.contagemUsuarioBO = contagemUsuarioBO;
	}

	public TenantConfigService getTenantConfigService() {
		if ( tenantConfigService == null ) {
			throw new ConfigurationException( "Serviço de configuração de tenants não informado." );
		}
		return tenantConfigService;
	}

	@Resource( name = "tenantConfigService" )
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
