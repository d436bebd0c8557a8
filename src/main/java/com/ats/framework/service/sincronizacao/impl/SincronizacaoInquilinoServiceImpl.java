/*
 * Every ten minutes, pulls remote data for the current tenant through each
 * SincronizacaoPersistentService bean in that tenant's bean factory. sincroniza wraps the run in a
 * temporary session context. sincronizaServicos then calls each bean with the last version date
 * recorded for its bean name, each call in its own transaction, and records the date it returns.
 * The dates live in ultimasVersoes, keyed by bean name. A failed run, or one that returns no date,
 * leaves the previous date in place, and the next run asks again from there.
 */
package com.ats.framework.service.sincronizacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.sincronizacao.SincronizacaoPersistentService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Traz do servidor remoto, para o inquilino atual, os cadastros que o inquilino sincroniza: os beans
 * {@link SincronizacaoPersistentService} do seu contexto (spring-inquilino.xml), cada um desde a última versão recebida
 * (na primeira vez, desde o início).
 */
public class SincronizacaoInquilinoServiceImpl {

	private static final Logger logger = LoggerFactory.getLogger(SincronizacaoInquilinoServiceImpl.class);

	private TenantConfigService tenantConfigService;

	private TransactionTemplate transacao;

	private TemporarioSessaoService sessaoService;

	/**
	 * Maps bean name to the last version received. The initial value is an empty map, so a name
	 * with no entry has not yet synchronized successfully.
	 */
	private final TenantLocal<Map<String, Date>> ultimasVersoes = new TenantLocal<Map<String, Date>>() {
		@Override
		protected Map<String, Date> initialValue() {
			return new HashMap<String, Date>();
		}
	};

	/**
	 * fixedDelay counts 600000 ms, ten minutes, from the end of one run to the start of the next.
	 */
	@Scheduled(fixedDelay = 600000)
	public void sincroniza() {
		// a job's thread has no HTTP session: a temporary one, as the other background jobs do
		getSessaoService().criaContextoTemporario();
		try {
			sincronizaServicos();
		} finally {
			// In finally, so the temporary context is destroyed even when a run throws.
			getSessaoService().destroiContextoTemporario();
		}
	}

	private void sincronizaServicos() {
		// The tenant's bean factory must be a ListableBeanFactory, or the cast fails before any
		// service runs.
		Map<String, SincronizacaoPersistentService> servicos = ((ListableBeanFactory) getTenantConfigService().getBeanFactory())
				.getBeansOfType(SincronizacaoPersistentService.class);
		for (Map.Entry<String, SincronizacaoPersistentService> servico : servicos.entrySet()) {
			// Only non-null dates are stored, so a present key always yields a date. Otherwise new
			// Date(0), the epoch, asks for everything.
			Date desde = ultimasVersoes.get().containsKey(servico.getKey()) ? ultimasVersoes.get().get(servico.getKey()) : new Date(0);
			try {
				// each entity in its own transaction: one session, flushed at the commit and closed (timer threads have no request)
				final SincronizacaoPersistentService servicoAtual = servico.getValue();
				final Date desdeAtual = desde;
				Date versao = getTransacao().execute(new TransactionCallback<Date>() {
					@Override
					public Date doInTransaction(TransactionStatus status) {
						return servicoAtual.sincroniza(desdeAtual);
					}
				});
				// A null return keeps the previous date, so the next run repeats the same range.
				if (versao != null) {
					ultimasVersoes.get().put(servico.getKey(), versao);
				}
			} catch (RuntimeException e) {
				// Logged and swallowed so the remaining services still run; the failed one keeps
				// its old date and retries on the next run.
				logger.error("Erro ao sincronizar " + servico.getKey(), e);
			}
		}
	}

	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("Serviço de sessão temporária não informado.");
		}
		return sessaoService;
	}

	@Resource(name = "temporarioSessaoService")
	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

	public TransactionTemplate getTransacao() {
		if (transacao == null) {
			throw new ConfigurationException("Gerenciador de transações não informado.");
		}
		return transacao;
	}

	@Resource(name = "transactionManager")
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		// Wraps the manager in a TransactionTemplate with default settings; getTransacao throws
		// until this has run.
		this.transacao = new TransactionTemplate(transactionManager);
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de tenants não informado.");
		}
		return tenantConfigService;
	}

	@Resource(name = "tenantConfigService")
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
