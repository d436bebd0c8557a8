package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Produto listado na atualização de dados em lote.
 */
public class DadosProduto extends PersistentImpl {

	private static final long serialVersionUID = 1246122786923813376L;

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
