package com.ats.basico.model.pojo.enumeration;

/**
 * Indica o ambiente da NFE.
 */
public enum AmbienteNFe {
	/**
	 * HOMOLOGACAO is the NF-e test environment; PRODUCAO issues notes with fiscal validity.
	 */
	HOMOLOGACAO,
	PRODUCAO
}
