package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.NFe of the outside NF-e library (jnfe), which no registry serves.
 * A nota fiscal eletrônica as the library's adapters and services see it.
 */
public interface NFe {

	/** Código numérico (cNF) que compõe a chave de acesso. */
	long getCNF();

	/** Chave de acesso (44 dígitos). */
	String getChNFe();

	/** Código do ambiente (tpAmb). */
	char getTpAmb();

	/** true se o cNF tem no máximo 8 dígitos e não é zero. */
	boolean isCodigoNumericoValido();

	/** true se o número do documento (nNF) está entre 1 e 999999999. */
	boolean isNumeroDocumentoFiscalValido();
}
