package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosUltimaVersaoTabelaIBPTSincronizacaoECF {






	//@@GEN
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
