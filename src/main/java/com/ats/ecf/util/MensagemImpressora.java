/*
 * Holds fixed Portuguese texts for fiscal printer states, from no problems through communication,
 * parameter, paper and clock errors to a pending Z reduction. Each text is read through
 * getMensagem.
 */
package com.ats.ecf.util;

public enum MensagemImpressora {

	/**
	 * SEM_PROBLEMAS is the only constant whose text reports no issue. CUPOM_ABERTO and POUCO_PAPEL
	 * describe states rather than failures.
	 */
	SEM_PROBLEMAS("Sem problemas."),
	NAO_CATEGORIZADO("Erro não categorizado."),
	ERRO_COMUNICACAO("Erro de comunicação com a impressora. Verifique se a impressora não está desligada, fora de linha ou sem papel."),
	ERRO_FUNCAO("Erro de execução da função do ECF."),
	PARAMETRO_INVALIDO("Parâmetro inválido passado à função do ECF."),
	ALIQUOTA_NAO_PROGRAMADA("Alíquota não programada no ECF."),
	VALOR_NAO_PROGRAMADO("Valor não programado no ECF."),
	IMPRESSORA_DESLIGADA("Impressora desligada ou cabo de comunicação desconectado."),
	STATUS_INVALIDO("Status inválido da impressora."),
	SEM_PAPEL("Acabou o papel da impressora."),
	ERRO_RELOGIO("Erro no relógio da impressora."),
	ERRO_IMPRESSORA("Erro na impressora."),
	CUPOM_ABERTO("Cupom aberto."),
	POUCO_PAPEL("Pouco papel."),
	REDUCAO_Z_PENDENTE("Redução Z está pendente.");
	
	private final String mensagem;
	
	private MensagemImpressora(String mensagem) {
		this.mensagem = mensagem;
	}
	
	public String getMensagem() {
		return mensagem;
	}
	
}
