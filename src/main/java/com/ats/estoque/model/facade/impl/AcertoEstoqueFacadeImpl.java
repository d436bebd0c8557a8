/*
 * Stock-adjustment registration facade that forwards inclusion of single adjustments or whole
 * adjustment documents to AcertoEstoqueBO. It prepares a record for display by wrapping it in a
 * one-line document.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.facade.AcertoEstoqueFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.GroupedPersistent;

import java.util.Collections;

public class AcertoEstoqueFacadeImpl<Pojo extends AcertoEstoque> extends GenericCadastroFacade<Pojo> implements AcertoEstoqueFacade<Pojo> {

	/**
	 * Casting the document to GroupedPersistent picks the BO's grouped inclusion overload at
	 * compile time. getBo() must hold an AcertoEstoqueBO, or the cast fails.
	 */
	@Override
	public void inclui(DocumentoAcertoEstoque doc) {
		((AcertoEstoqueBO) this.getBo()).inclui((GroupedPersistent) doc);
	}

	@Override
	public void inclui(Pojo acertoEstoque) {
		((AcertoEstoqueBO) this.getBo()).inclui(acertoEstoque);
	}

	/**
	 * The BO prepares whole documents for display: a single line is prepared as the document of
	 * that one line.
	 */
	@Override
	protected Pojo preprocessaParaExibicao(final Pojo p) {
		DocumentoAcertoEstoque doc = new DocumentoAcertoEstoque();
		doc.setItens(Collections.<AcertoEstoque>singletonList(p));
		((AcertoEstoqueBO) this.getBo()).inicializaParaExibicao(doc);
		// Returns the same instance, so display preparation shows only through changes the BO made
		// to it via the document.
		return p;
	}
}
