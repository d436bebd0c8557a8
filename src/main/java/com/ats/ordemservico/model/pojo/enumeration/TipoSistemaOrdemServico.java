/*
 * Two system kinds, EQUIPAMENTO and VEICULO, with no fields or methods.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoSistemaOrdemServico {

	EQUIPAMENTO,
	VEICULO
}
