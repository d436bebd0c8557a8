package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCSTJavaSincronizacaoECF {






	//@@GEN
	private Boolean ativo;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
