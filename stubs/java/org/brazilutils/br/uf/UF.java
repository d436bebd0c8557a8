package org.brazilutils.br.uf;

/**
 * Stand-in for org.brazilutils.br.uf.UF of the outside BrazilUtils library, which no registry
 * serves. As 27 unidades da federação, pela sigla.
 */
public enum UF {
	AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA, PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO;
}
