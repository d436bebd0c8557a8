/*
 * Holds one Produto and one Aplicacao on the PersistentImpl base, with plain accessors and no JPA
 * mapping annotations of its own.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class AplicacaoProduto extends PersistentImpl {

	private static final long serialVersionUID = -5911697666156214314L;

	/**
	 * Both references start null and change only through the setters.
	 */
	private Produto produto;
	private Aplicacao aplicacao;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Aplicacao getAplicacao() {
		return aplicacao;
	}

	public void setAplicacao(Aplicacao aplicacao) {
		this.aplicacao = aplicacao;
	}

}
