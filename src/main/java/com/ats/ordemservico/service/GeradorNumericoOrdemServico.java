/*
 * Contract for drawing the next service-order number and ensuring its generator exists.
 */
package com.ats.ordemservico.service;

public interface GeradorNumericoOrdemServico {
	Long proximoValor();

	void garanteExistenciaGeradorNumerico();

}
