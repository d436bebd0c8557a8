package com.ats.senha.pojo.enumeration;

/**
 * Plataforma da retaguarda informada na senha de licenciamento.
 */
public enum TipoRetaguarda {
	WINDOWS
}
