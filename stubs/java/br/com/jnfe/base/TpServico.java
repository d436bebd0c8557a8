package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpServico of the outside NF-e library (jnfe), which no registry serves.
 * Serviços web da SEFAZ.
 */
public enum TpServico {
	AUTORIZACAO, RET_AUTORIZACAO, CONSULTA_SERV, CONSULTA_SIT, INUTILIZACAO, EVENTO, MANIFESTO_DESTINATARIO, DOWNLOAD
}
