package com.ats.basico.model.pojo.enumeration;

/**
 * Electronic invoice issuing scope: state, city hall, or NFC_E.
 */
public enum TipoNotaEletronica {
	ESTADO,
	PREFEITURA,
	NFC_E
}
