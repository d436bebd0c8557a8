/*
 * Four constants on one line, with no fields, constructors or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SituacaoTributaria {

	TRIBUTADO, NAO_TRIBUTADO, ISENTO, SUBSTITUICAO_TRIBUTARIA;   

}
