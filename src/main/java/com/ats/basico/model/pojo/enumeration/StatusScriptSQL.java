package com.ats.basico.model.pojo.enumeration;

/**
 * Lifecycle of an SQL script: registered, then success or error.
 */
public enum StatusScriptSQL {
	REGISTRADO,
	SUCESSO,
	ERRO
}
