package com.ats.basico.model.pojo.enumeration;

/**
 * Who pays the freight: issuer, recipient, or a third party.
 */
public enum TipoFrete {
	EMITENTE, 
	DESTINATARIO, 
	TERCEIROS
}
