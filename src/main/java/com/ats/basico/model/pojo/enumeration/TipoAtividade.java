package com.ats.basico.model.pojo.enumeration;

/**
 * Six occupation categories, with OUTROS covering anything not listed.
 */
public enum TipoAtividade {
	ASSALARIADO,
	AUTONOMO,
	EMPRESARIO,
	APOSENTADO,
	PENCIONISTA,
	OUTROS;
}
