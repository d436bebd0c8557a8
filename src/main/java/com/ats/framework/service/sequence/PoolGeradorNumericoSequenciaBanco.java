/*
 * Database-specific operations on named sequences: ensure they exist, draw the next value, drop,
 * check existence and restart.
 */
package com.ats.framework.service.sequence;

public interface PoolGeradorNumericoSequenciaBanco {
	void asseguraExistencia(String nomeSquencia);
	Long proximoValor(String nomeSquencia);
	boolean excluiSequencia(String nomeSquencia);
	boolean sequenciaExiste(String nomeSquencia);
	void setaProximoValor(String nomeSquencia, Integer proximoValor);
}
