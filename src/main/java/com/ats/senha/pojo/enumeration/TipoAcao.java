/*
 * Fixed set of action kinds; several appear as command-and-completed pairs.
 */
package com.ats.senha.pojo.enumeration;

public enum TipoAcao {
	ABRIR,
	ABERTO,
	FECHAR,
	FECHADO,
	RECONECTAR,
	RECONECTADO,
	PINGAR,
	PINGADO,
	VERIFICAR,
	VERIFICADO,
	BLOQUEAR,
	ERRO,
	MENSAGEM,

	NULO
}
