/*
 * Gives the goods-file domain its own filter type, adding only a serialVersionUID to
 * ArquivoFiscalFilter.
 */
package com.ats.arquivofiscal.mercadoria.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;

public class ArquivoExecutavelECFFilter
	extends ArquivoFiscalFilter
{
	private static final long serialVersionUID = 7858904826541064336L;
	
}
