/*
 * Stock-file content holder that fits ArquivoEstoqueFilter and AbstractRegistroArquivoEstoque into
 * the generic fiscal-file content base; criaFiltro returns a new filter on each call.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar;

import com.ats.arquivofiscal.estoque.pojo.filter.ArquivoEstoqueFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;

public class ConteudoArquivoEstoque extends
		AbstractConteudoArquivoFiscal<ArquivoEstoqueFilter, AbstractRegistroArquivoEstoque> {

	private static final long serialVersionUID = -2349496224875019054L;

	@Override
	protected ArquivoEstoqueFilter criaFiltro() {
		return new ArquivoEstoqueFilter();
	}

}
