package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Siglas de UF aceitas pela NF-e: the 27 states and EX for abroad.
 */
public enum EstadoNFe {
	AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO, EX;

	/**
	 * @return true when the text is one of the abbreviations, written in capitals.
	 */
	public static boolean isValido(String uf) {
		for (EstadoNFe estado : values()) {
			if (estado.name().equals(uf)) {
				return true;
			}
		}
		return false;
	}
}
