/*
 * Two states whose names, ABERTO and RECUSADA, also exist in StatusOrdemSevico.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum StatusCancelamentoOrdemServico {

	ABERTO,
	RECUSADA;
}
