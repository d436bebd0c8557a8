/*
 * Declares four match-mode constants, IGUAL_A through CONTENDO, with no data or logic.
 */
package com.ats.telefonia.enumeration;

public enum TipoBuscaTexto {
	IGUAL_A, INICIADO_COM, TERMINADO_COM, CONTENDO
}
