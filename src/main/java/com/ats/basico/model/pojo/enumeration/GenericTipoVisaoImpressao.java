package com.ats.basico.model.pojo.enumeration;

/**
 * Visão de impressão de um relatório: analítica ou sintética.
 */
public enum GenericTipoVisaoImpressao {
	ANALITICO,
	SINTETICO;
}
