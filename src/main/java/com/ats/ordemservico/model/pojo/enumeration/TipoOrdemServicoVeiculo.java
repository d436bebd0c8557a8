/*
 * Two vehicle kinds, CARRO and MOTO, with no fields or methods.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoOrdemServicoVeiculo {

	CARRO,
	MOTO
}
