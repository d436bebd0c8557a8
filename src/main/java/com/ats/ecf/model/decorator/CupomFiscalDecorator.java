/*
 * Wraps a CupomFiscal in the DoctoPedidoDevolucaoDecorator behaviour without adding members, and
 * both constructors only defer to the parent.
 */
package com.ats.ecf.model.decorator;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.venda.model.decorator.DoctoPedidoDevolucaoDecorator;

public class CupomFiscalDecorator<Doc extends CupomFiscal> extends DoctoPedidoDevolucaoDecorator<Doc> {
	private static final long serialVersionUID = -8795934839705462047L;

	public CupomFiscalDecorator() {
	}

	public CupomFiscalDecorator(Doc target) {
		super(target);
	}

	

}
