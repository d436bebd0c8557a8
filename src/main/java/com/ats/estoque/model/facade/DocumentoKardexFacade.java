/*
 * Resolves the source stock document of a movement from its key string.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;

public interface DocumentoKardexFacade
{
	public DocumentoOrigemEstoque buscaDocumento(String chaveMovimento);
}
