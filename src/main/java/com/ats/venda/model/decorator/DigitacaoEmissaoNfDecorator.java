/*
 * Decorator for DigitacaoEmissaoNF documents that adds nothing of its own: each constructor passes
 * straight to DoctoPedidoDevolucaoDecorator, so numbering and note lookup come from there.
 */
package com.ats.venda.model.decorator;

import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

public class DigitacaoEmissaoNfDecorator<Doc extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoDecorator<Doc> {
	
	private static final long serialVersionUID = 5338375968567027045L;

	public DigitacaoEmissaoNfDecorator() {
		super();
	}

	public DigitacaoEmissaoNfDecorator(Doc target,
			DoctoPedidoDevolucaoBO<Doc> bo) {
		super(target, bo);
	}

	public DigitacaoEmissaoNfDecorator(Doc target) {
		super(target);
	}
}
