/*
 * Maps each abbreviation used by the standard postal-code data onto a TipoLogradouro.
 * TipoLogradouro.porAproximacao loads these constant names into its lookup map after the full type
 * names, so input must match a constant name exactly once dots, hyphens, accents and case are
 * stripped.
 */
package com.ats.basico.model.pojo.ceppadrao;

import com.ats.basico.model.pojo.enumeration.TipoLogradouro;

/***
 * Os dados do CEP Padrão usam nomenclaturas específicas para Logradouros. Esta Enum é usada para conter esses tipos.
 */
public enum TipoLogradouroCepPadrao {
	ACE(TipoLogradouro.ACESSO),
	AL(TipoLogradouro.ALAMEDA),
	AR(TipoLogradouro.AREA),
	AV(TipoLogradouro.AVENIDA),
	BEC(TipoLogradouro.BECO),
	BEL(TipoLogradouro.BELVEDERE),
	BLO(TipoLogradouro.BLOCO),
	CAM(TipoLogradouro.CAMPO),
	CAN(TipoLogradouro.CANTO),
	CHA(TipoLogradouro.CHACARA),
	CON(TipoLogradouro.CONDOMINIO),
	COR(TipoLogradouro.CORREDOR),
	ESC(TipoLogradouro.ESCADA),
	EST(TipoLogradouro.ESTRADA),
	ETC(TipoLogradouro.ESTACAO),
	FER(TipoLogradouro.FERROVIA),
	GAL(TipoLogradouro.GALERIA),
	LAD(TipoLogradouro.LADEIRA),
	LAG(TipoLogradouro.LAGO),
	LAR(TipoLogradouro.LARGO),
	LOT(TipoLogradouro.LOTEAMENTO),
	NUC(TipoLogradouro.NUCLEO),
	PAR(TipoLogradouro.PARQUE),
	PC(TipoLogradouro.PRACA),
	PON(TipoLogradouro.PONTE),
	QUA(TipoLogradouro.QUADRA),
	QUI(TipoLogradouro.QUINTA),
	R(TipoLogradouro.RUA),
	RES(TipoLogradouro.RESIDENCIAL),
	ROD(TipoLogradouro.RODOVIA),
	/**
	 * ROT, like UND, resolves to RUA, so several abbreviations can share one target type.
	 */
	ROT(TipoLogradouro.RUA),
	SUB(TipoLogradouro.SUBIDA),
	TRE(TipoLogradouro.TRECHO),
	TV(TipoLogradouro.TREVO),
	UND(TipoLogradouro.RUA),
	VIA(TipoLogradouro.VIA),
	VIL(TipoLogradouro.VILA);
	
	/**
	 * Package-private and final; the constructor sets it once per constant and getTipo reads it.
	 */
	final TipoLogradouro tipo;
	
	private TipoLogradouroCepPadrao(TipoLogradouro tipo) {
		this.tipo = tipo;
	}
	
	/** @return o Tipo de Logradouro correspondente. */
	public TipoLogradouro getTipo() { return this.tipo; }
}
