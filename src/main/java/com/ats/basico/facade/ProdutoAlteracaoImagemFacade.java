/*
 * Declares one write that replaces the image of a product, given by its code, with data from a
 * caller-supplied InputStream, in a REQUIRED read-write transaction.
 */
package com.ats.basico.facade;

import java.io.InputStream;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProdutoAlteracaoImagemFacade {

	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void atualizaImagem(String codigo, InputStream inputStream);
}
