package com.ats.basico.model.pojo.enumeration;

/***
 * Status do processo de disponibilização da nota.
 */
public enum StatusDisponibilizacaoNota {
	/**
	 * DESABILITADO means the process is switched off, not a failed send; ERRO_ENVIO is the failure
	 * state.
	 */
	DESABILITADO, 
	NAO_ENVIADO, 
	ERRO_ENVIO, 
	ENVIADO
}
