package com.ats.basico.model.pojo.enumeration;

/** Indica se deve ser enviado a referência do EAN para a NFe */
public enum ReferenciaEANNFe {
	NENHUMA,
	REFERENCIA_COMUM,
	REFERENCIA_FABRICANTE
}
