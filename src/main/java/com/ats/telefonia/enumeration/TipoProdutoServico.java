/*
 * Declares three plain constants, PRODUTO, SERVICO and AMBOS, with no attached data.
 */
package com.ats.telefonia.enumeration;

public enum TipoProdutoServico {
	PRODUTO, SERVICO, AMBOS
}
