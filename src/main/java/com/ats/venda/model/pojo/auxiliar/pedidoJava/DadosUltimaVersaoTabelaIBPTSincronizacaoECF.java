package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados ultima versao tabela ibptsincronizacao ecf).
 */
public class DadosUltimaVersaoTabelaIBPTSincronizacaoECF {

	private String versao;
	private String chave;

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
