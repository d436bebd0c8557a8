/*
 * Declares nine plain constants, PRE through SERVICO; CampoTelefonia stores them by ordinal.
 */
package com.ats.telefonia.enumeration;

public enum TipoPlano {
	PRE, POS, CONTROLE, FIXOPRE, FIXOPOS, INTERNET, EXPRESS, NENHUM, SERVICO
}
