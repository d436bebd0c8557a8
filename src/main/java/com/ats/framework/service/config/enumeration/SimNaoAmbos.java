/*
 * Three-way setting where NAO, not SIM, is declared first (ordinal 0).
 */
package com.ats.framework.service.config.enumeration;

public enum SimNaoAmbos {
	NAO, SIM, AMBOS;
}
