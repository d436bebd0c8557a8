package com.ats.framework.service.sequence;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Sequence operations for one database; the shown implementations reject names that are not plain
 * identifiers.
 */
public interface PoolGeradorNumericoSequenciaBanco {
	/** In a transaction of its own: a sequence created for a write that then fails stays created. */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void asseguraExistencia(String nomeSquencia);
	Long proximoValor(String nomeSquencia);
	boolean excluiSequencia(String nomeSquencia);
	boolean sequenciaExiste(String nomeSquencia);
	void setaProximoValor(String nomeSquencia, Integer proximoValor);
}
