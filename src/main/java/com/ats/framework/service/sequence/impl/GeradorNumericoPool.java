/*
 * Draws numbers from a database sequence whose name is derived from identificador; for example,
 * "venda.item" becomes G_VENDA_ITEM. On the first proximo call, inicializa runs through the tenant
 * service's executaParaCadaInquilino and asks the pool to create the sequence. After that, each
 * call only draws the next value from the pool. Both steps run under the instance lock, so
 * concurrent first calls through proximo don't initialise twice.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.sequence.PoolGeradorNumericoSequenciaBanco;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gera sequencial numericos com separação das sequencias por inquilino.
 *
 */

public class GeradorNumericoPool implements GeradorNumerico {
	private static final Logger logger = LoggerFactory.getLogger(GeradorNumericoPool.class);
	private String identificador;
	private PoolGeradorNumericoSequenciaBanco pool;
	private TenantConfigService tenantConfigService;
	/**
	 * Set only after the tenant loop returns; if executaParaCadaInquilino throws, the flag stays
	 * false and the next call runs the whole loop again.
	 */
	private boolean inicializado;
	private String nomeGenerator;
	
	
	@Override
	public Long proximo() {
		logger.debug("Entrando em proximo()");
		// Held as a primitive long, so the Long from the pool is unboxed here and boxed again on
		// return.
		long proximo = 0L;
		synchronized (this) {
			inicializa();
			proximo = getPool().proximoValor(getNomeGenerator());
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Sequência gerada: " + proximo);
		}
		return proximo;
	}
	
	public void inicializa() {
		if(inicializado) {
			return;
		}
		logger.debug("Inicializando \"{}\"", getIdentificador());
		// garante que a sequência exista no banco de cada inquilino
		getTenantConfigService().executaParaCadaInquilino(new Runnable() {
			@Override
			public void run() {
				logger.debug("Inicializando \"{}\" \"{}\"", getIdentificador(), TenantUtil.getTenantRequerido());
				getPool().asseguraExistencia( getNomeGenerator());
			}
		});
		inicializado = true;
	}

	/**
	 * Cached on first use, so a later setIdentificador does not change the sequence name.
	 */
	private String getNomeGenerator() {
		if(nomeGenerator == null) {
			nomeGenerator = "G_" + getIdentificador().replace('.', '_').toUpperCase();  
		}
		return nomeGenerator;
	}

	/**
	 * Throws ConfigurationException when unset; the sequence name and the log messages depend on
	 * it.
	 */
	public String getIdentificador() {
		if (identificador == null)
			throw new ConfigurationException("Identificador não informado.");
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public PoolGeradorNumericoSequenciaBanco getPool() {
		if (pool == null)
			throw new ConfigurationException("Pool de sequência não informado.");
		return pool;
	}

	public void setPool(PoolGeradorNumericoSequenciaBanco pool) {
		this.pool = pool;
	}

	public TenantConfigService getTenantConfigService() {
		if(tenantConfigService == null) {
			throw new ConfigurationException("TenantConfigService não informado.");
		}
		return tenantConfigService;
	}
	
	@Resource(name="tenantConfigService")
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}
}
