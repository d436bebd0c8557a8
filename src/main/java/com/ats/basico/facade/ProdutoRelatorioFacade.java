/*
 * Exposes three boxed Boolean getters with no transaction settings.
 */
package com.ats.basico.facade;

public interface ProdutoRelatorioFacade {

	public Boolean getControlaSerial();

	public Boolean getControlaLote();

	public Boolean getBaixarProduto();

}
