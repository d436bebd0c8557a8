/*
 * Fixed set of user-facing TEF status texts in Portuguese; each constant stores one message, fixed
 * at creation and read through getMensagem.
 */
package com.ats.tef.util;

public enum MensagemPadraoTEF {

	NAO_EXISTE_TRANSACAO_PENDENTE("Não existe transação pendente."), 
	GERENCIADOR_NAO_ATIVO("Gerenciador não está ativo."), 
	GERENCIADOR_ATIVO("Gerenciador ativo."),	
	ARQUIVO_RESPOSTA_NAO_ENCONTRADO("Arquivo de resposta não encontrado."), 
	ULTIMA_TRANSACAO_TEF_CANCELADA("Última transação TEF foi cancelada."), 
	/**
	 * This text ends in a question, so callers can show it as a retry prompt.
	 */
	IMPRESSORA_NAO_RESPONDE("Impressora não responde. Tentar novamente?");
	
	private MensagemPadraoTEF(final String mensagem) {
		this.mensagem = mensagem;
	}

	final String mensagem;

	public String getMensagem() {
		return this.mensagem;
	}
}
