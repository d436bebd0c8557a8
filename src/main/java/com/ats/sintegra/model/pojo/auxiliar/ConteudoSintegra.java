package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

/**
 * Ties the generic fiscal file content to the Sintegra filter and record types.
 */
public class ConteudoSintegra extends AbstractConteudoArquivoFiscal<SintegraFilter, RegistroSintegra> {

	private static final long serialVersionUID = 7085843629665108987L;

	@Override
	protected SintegraFilter criaFiltro() {
		// Returns a new filter on every call.
		return new SintegraFilter();
	}
}
