package com.ats.basico.model.pojo.itemestoque.auxiliar;

/**
 * Produto listado na atualização de dados em lote.
 */
public class DadosProduto {

	private String codigo;
	private Boolean selecionado;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
