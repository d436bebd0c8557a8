/*
 * Runs the wrapped ConsultaBoletoAtsService target for each tenant on a schedule. If a tenant is
 * already set on the calling thread, the target runs right there. Otherwise the tenant config
 * service runs a task for each tenant, and each task is queued on a four-thread pool. A
 * TenantMutex flag makes a call return early while a run is marked in progress. Every completed
 * run then holds its thread for 30 seconds.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.service.ConsultaBoletoAtsService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.concurrent.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;

public class ConcorrenciaConsultaBoletoAtsServiceImpl implements ConsultaBoletoAtsService {
	private final Logger logger = Logger.getLogger(ConcorrenciaConsultaBoletoAtsServiceImpl.class);
	
	private ConsultaBoletoAtsService target;
	
	private TenantConfigService tenantConfigService;

	private final TenantMutex mutex = new TenantMutex();
	/**
	 * The pool is fixed at four workers, so at most four queued tenant runs execute at once. The
	 * Executor is passed through TenantUtil.makeAware before use.
	 */
	private Executor threadPool = TenantUtil.makeAware(
			Executors.newFixedThreadPool(4, new NamedThreadFactory("sincronizaBoletoATS-{0}"))
	);
	
	
	
	/**
	 * Spring cron fields are second, minute and hour, so this fires at minute 30 of every fourth
	 * hour, for example 00:30, 04:30 and 08:30.
	 */
	@Scheduled(cron = "0 30 */4 * * *") 
	@Override
	public void consultaBoletos(){
		logger.info("Entrando em consultaBoletos()");
		if(TenantUtil.isTenantDefined()){
			consultaInquilino();
		} else {
			getTenantConfigService().executaParaCadaInquilino(new Runnable(){
				@Override
				public void run() {
					enfileiraInquilino();
				}
			});
		}
	}
	
	
	
	private void enfileiraInquilino(){
		threadPool.execute(new Runnable(){
			@Override
			public void run() {
				TenantUtil.changeThreadName();
				// The tenant with id setup is skipped. Any exception from the run is logged here,
				// so it does not escape into the pool worker.
				if("setup".equals(TenantUtil.getTenantId())) return;
				try {
					consultaInquilino();
				} catch (Exception e) {
					logger.error("Erro desconhecido.", e);
				}
			}
		});
	}
	
	
	private void consultaInquilino(){
		// If the flag is already set, the call returns at once and skips the 30-second pause
		// below.
		if(mutex.isEmProcessamento()) return;
		mutex.setEmProcessamento(true);
		try {
			getTarget().consultaBoletos();
		} finally {
			// The flag is cleared in finally, so an exception from the target does not leave it
			// set and block later runs.
			mutex.setEmProcessamento(false);
			
			try {
				logger.debug("Aguardando 30 segundos para não sobrecarregar o banco de dados...");
				Thread.sleep(1000L * 30L); // Se o banco de dados ficar muito sobrecarregado e todas as threads forem liberadas ao mesmo tempo, o banco de dados pode ficar mais pesado ainda
				logger.debug("Pronto.");
			} catch (InterruptedException e) {
				logger.warn("Pausa interrompida.", e);
			}
		}
	}

	
	
	public TenantConfigService getTenantConfigService() {
		if(tenantConfigService == null) throw new ConfigurationException("TenantConfigService não foi configurado.");
		return tenantConfigService;
	}

	
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

	
	public ConsultaBoletoAtsService getTarget() {
		// Both getters throw ConfigurationException when their setter was never called, so a
		// missing dependency fails at first use.
		if(target == null) throw new ConfigurationException("Target não foi configurado.");
		return target;
	}

	
	public void setTarget(ConsultaBoletoAtsService target) {
		this.target = target;
	}

}
