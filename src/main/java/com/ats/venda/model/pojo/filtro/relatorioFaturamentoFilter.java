/*
 * Declares no fields or methods; whatever state it has comes from SearchFilterImpl.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class relatorioFaturamentoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

}
