package com.ats.basico.model.pojo.enumeration;

/**
 * Script kinds: SQL query, HQL query, or a plain SQL script.
 */
public enum TipoScriptSQL {
	CONSULTA_SQL,
	CONSULTA_HQL,
	SCRIPT_SQL
}
