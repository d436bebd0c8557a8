package com.ats.framework.tabela.enumeration;

/**
 * Indica os tipos da coluna
 * 
 *
 */
public enum TipoColuna {
	/**
	 * Tipo simples (contato ou endereco.logradouro)
	 */
	DEFAULT,
	/**
	 * Colecao de entidades (contato.emailList ou endereco.telefoneList)
	 */
	COLECAO,
	/**
	 * Entidade completa (contato ou endereco);
	 */
	BEAN;
}
