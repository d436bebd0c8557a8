/*
 * Implements the dynamic-name generator by handing each call to the injected sequence pool. It
 * adds only debug logging and, for proximoValor, a creation step before drawing a number.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.service.sequence.PoolGeradorNumericoSequenciaBanco;

import org.apache.log4j.Logger;

public class GeradorNumericoDinamicoImpl implements GeradorNumericoDinamico {
	private static final Logger logger = Logger.getLogger(GeradorNumericoDinamicoImpl.class);

	/**
	 * Set through setPool; getPool returns it without checks, so it must be set before any method
	 * is called.
	 */
	private PoolGeradorNumericoSequenciaBanco pool;
	
	@Override
	public void criaGenerator(String nomeGenerator) {
		logger.debug("Entrando em criaGenerator(" + nomeGenerator + ")");
		getPool().asseguraExistencia( nomeGenerator);
	}
	
	@Override
	public Long proximoValor(String nomeGenerator) {
		logger.debug("Entrando em proximoValor(" + nomeGenerator + ")");
		// Ensures the sequence exists first, so the first call on a new name creates it rather
		// than failing in the pool.
		getPool().asseguraExistencia( nomeGenerator);
		return getPool().proximoValor( nomeGenerator);
	}
	
	@Override
	public boolean excluiGenerator(String nomeGenerator) {
		return getPool().excluiSequencia(nomeGenerator);
	}

	@Override
	public boolean sequenciaExiste(String nomeGenerator) {
		return getPool().sequenciaExiste(nomeGenerator);
	}

	@Override
	public void setaProximoValor(String nomeGenerator, Integer proximoValor) {
		getPool().setaProximoValor(nomeGenerator, proximoValor);		
	}

	public void setPool(PoolGeradorNumericoSequenciaBanco pool) {
		this.pool = pool;
	}

	public PoolGeradorNumericoSequenciaBanco getPool() {
		return pool;
	}
}
