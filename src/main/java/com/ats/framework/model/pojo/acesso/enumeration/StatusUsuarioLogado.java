/*
 * Enumerates two status values for a logged-in user, in ordinal order.
 */
package com.ats.framework.model.pojo.acesso.enumeration;

public enum StatusUsuarioLogado {
	AGUARDANDO_LOGOFF,
	ACESSO_PARCIAL
}
