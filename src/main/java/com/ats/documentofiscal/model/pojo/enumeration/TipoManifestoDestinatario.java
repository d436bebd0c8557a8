package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Evento de manifestação do destinatário da NF-e, with the tpEvento code and the descEvento text
 * that the event layout requires word for word.
 */
public enum TipoManifestoDestinatario {
	CONFIRMACAO_OPERACAO("210200", "Confirmacao da Operacao"),
	CIENCIA_OPERACAO("210210", "Ciencia da Operacao"),
	DESCONHECIMENTO_OPERACAO("210220", "Desconhecimento da Operacao"),
	OPERACAO_NAO_REALIZADA("210240", "Operacao nao Realizada");

	private final String codigo;
	private final String descricao;

	private TipoManifestoDestinatario(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
