package com.ats.senha.pojo.enumeration;

/**
 * Tipo de instalação informado na senha de licenciamento.
 */
public enum TipoInstalacao {
	COMPRADO
}
