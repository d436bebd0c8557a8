/*
 * The two record kinds ControleExpedicaoFilter accepts in its tipo field.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoRegistroExpedicao {

	REQUISICAO, 
	DEVOLUCAO
}
