package com.ats.telefoniapojo.enumeration;

/**
 * Tipos de colaboradores da telefonia
 */
public enum TipoColaborador {
	/**
	 * Stored by name in 22-character columns; renaming a constant leaves saved rows unreadable.
	 */
	VENDEDOR, GERENTE, SUPERVISOR
}
