/*
 * Specializes the generic fiscal file content to executable ECF records and their filter;
 * criaFiltro returns a new ArquivoExecutavelECFFilter on every call.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.mercadoria.pojo.filter.ArquivoExecutavelECFFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;

public class ConteudoArquivoExecutavelECF extends AbstractConteudoArquivoFiscal<ArquivoExecutavelECFFilter,
		AbstractRegistroArquivoExecutavelECF>
{
	private static final long serialVersionUID = 2528119389055932832L;

	@Override
	protected ArquivoExecutavelECFFilter criaFiltro()
	{
		return new ArquivoExecutavelECFFilter();
	}
}
