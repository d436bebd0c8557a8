/*
 * Single query that answers possuiPromocao for a parameter code as a boolean.
 */
package com.ats.telefonia.service.validation;

public interface PromocaoUtilizacaoService {

	public boolean possuiPromocao(Long parametroCodigo);
}
