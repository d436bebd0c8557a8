package com.ats.ordemservico.model.pojo.enumeration;

/**
 * Kind of intervention on an order: pause, refusal or cancellation.
 */
public enum TipoIntervencao {

	PARALISACAO,
	RECUSA,
	CANCELAMENTO,
}
