/*
 * Before a stock adjustment document is shown, initializes the branch and user of each adjustment
 * item, then hands the document on to the generic preprocessing.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.util.PersistentUtil;

public class DocumentoAcertoEstoqueCadastroFacadeImpl<Pojo extends DocumentoAcertoEstoque> extends GenericCadastroFacade<Pojo> {

	private static final long serialVersionUID = 2559921573670975007L;

	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		// A document whose item collection is null skips the initialization and goes straight to
		// the generic step.
		if (pojo.getItens() != null) {

			for (AcertoEstoque item : pojo.getItens()) {
				PersistentUtil.inicializa(item.getFilial());
				PersistentUtil.inicializa(item.getUsuario());
			}

		}
		return super.preprocessaParaExibicao(pojo);
	};

}
