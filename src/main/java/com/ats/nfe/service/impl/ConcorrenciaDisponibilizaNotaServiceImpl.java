/*
 * Wraps another DisponibilizaNotaService so that runs fire hourly, per tenant, on a fixed pool of
 * four threads. enviaPendentes queues a task for the current tenant, or for each tenant via
 * tenantConfigService when none is bound. Each task runs processaInquilino, which uses the shared
 * mutex so that only one run proceeds and later requests turn into extra passes over
 * target.enviaPendentes. target and tenantConfigService must be set first, or their getters throw
 * ConfigurationException.
 */
package com.ats.nfe.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.nfe.service.DisponibilizaNotaService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class ConcorrenciaDisponibilizaNotaServiceImpl implements
		DisponibilizaNotaService {

	private static final Logger logger = LoggerFactory
			.getLogger(ConcorrenciaDisponibilizaNotaServiceImpl.class);

	private DisponibilizaNotaService target;

	private TenantConfigService tenantConfigService;

	private final TenantMutex mutex = new TenantMutex();

	private Executor threadPool = TenantUtil.makeAware(Executors.newFixedThreadPool(4, new NamedThreadFactory("disponibilizaNota-{0}")));

	/**
	 * Acrescenta um processamento na fila de processamento
	 */
	@Override
	@Scheduled(cron = "0 0 * * * ?")
	// A cada hora, no minuto 0
	public void enviaPendentes() {
		if (TenantUtil.isTenantDefined()) {
			logger.info(
					"Método enviaPendentes() invocado para \"{}\"",
					TenantUtil.getTenantId());
			enfileiraProcessamentoInquilino();
		} else {
			logger.info("Método enviaPendentes() invocado para todos os inquilinos.");
			getTenantConfigService().executaParaCadaInquilino(
					new Runnable() {
						@Override
						public void run() {
							enfileiraProcessamentoInquilino();
						}
					});
		}
	}

	private void enfileiraProcessamentoInquilino() {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				TenantUtil.changeThreadName();
				processaInquilino();
			}
		});
	}

	private void processaInquilino() {
		String tenantId = TenantUtil.getTenantRequerido();
		// The "setup" tenant is skipped before the mutex is touched, so it never reaches the pause
		// below.
		if ("setup".equals(tenantId)) {
			logger.debug("Disponibilização de notas não será executada para \"{}\".", tenantId);
			return;
		}
		// Checking and setting the flag together under the lock keeps two tasks from both seeing
		// it idle and both starting a run.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				logger.debug("Disponibilização de notas já está em processamento para \"{}\". Será executado novamente quando o processamento inicial houver terminado.", tenantId);
				// The running loop sees this flag and makes one more pass, so several requests
				// that arrive meanwhile collapse into a single pass; this return skips the pause.
				mutex.setProcessamentoRequisitado(true);
				return;
			}
			mutex.setEmProcessamento(true);
		}
		try {
			logger.info("Disponibilização de notas de \"{}\" iniciada", tenantId);
			// Setting the flag before the loop makes it run at least once. Trace: A sets it and
			// clears it, then calls the target; B sets it and returns; A sees it set, clears it
			// and calls the target again, then exits.
			mutex.setProcessamentoRequisitado(true);
			while (mutex.isProcessamentoRequisitado()) {
				mutex.setProcessamentoRequisitado(false);
				getTarget().enviaPendentes();
			}
		} catch (Exception e) {
			// An Exception from the target ends the loop and is only logged, so it does not reach
			// the pool thread.
			logger.error("Erro inesperado durante a disponibiliação das notas de " + tenantId, e);
		} finally {
			// Clearing this in finally keeps a failed run from leaving the mutex busy for good.
			mutex.setEmProcessamento(false);
			logger.info("Disponibilização de notas de \"{}\" concluída.", tenantId);
			try {
				logger.debug("Aguardando 30 segundos para não sobrecarregar o banco de dados...");
				// Holds this pool thread for 30 seconds after each run that actually started,
				// after the mutex has been released.
				Thread.sleep(30000);
				logger.debug("Pronto.");
			} catch (InterruptedException ex) {
				logger.warn("Pausa interrompida.", ex);
			}
		}
	}

	/**
	 * Fails at first use, not at wiring, when no target was set.
	 */
	public DisponibilizaNotaService getTarget() {
		if (target == null) {
			throw new ConfigurationException("Serviço de disponibilização de notas não informado.");
		}
		return target;
	}

	public void setTarget(DisponibilizaNotaService target) {
		this.target = target;
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de tenants não informado.");
		}
		return tenantConfigService;
	}

	@Resource(name="tenantConfigService")
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
