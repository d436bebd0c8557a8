/*
 * Wraps a LocalizacaoProduto with a principal flag on the PersistentImpl base, with plain
 * accessors.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class LocalizacaoProdutoAuxiliar extends PersistentImpl {
	private static final long serialVersionUID = -4600967265607582614L;

	private LocalizacaoProduto localizacaoProduto;

	/**
	 * Boxed and returned raw, so it is null until set and must be checked before unboxing.
	 */
	private Boolean principal;

	public void setLocalizacaoProduto(final LocalizacaoProduto localizacaoProduto) {
		this.localizacaoProduto = localizacaoProduto;
	}

	public LocalizacaoProduto getLocalizacaoProduto() {
		return localizacaoProduto;
	}

	public void setPrincipal(final Boolean principal) {
		this.principal = principal;
	}

	public Boolean getPrincipal() {
		return principal;
	}

}
