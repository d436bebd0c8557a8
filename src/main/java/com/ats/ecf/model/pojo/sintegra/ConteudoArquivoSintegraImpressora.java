/*
 * Binds the generic fiscal file content to the ECF printer SINTEGRA file. It fixes the filter type
 * to SintegraImpressoraFilter and the record type to RegistroSintegra, and each criaFiltro call
 * returns a new, empty filter.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

/**
 * Declaração do arquivo fiscal do SINTEGRA da impressora ECF.
 */
public class ConteudoArquivoSintegraImpressora
	extends AbstractConteudoArquivoFiscal<SintegraImpressoraFilter, RegistroSintegra> {

	private static final long serialVersionUID = -1642981257668552322L;

	@Override
	protected SintegraImpressoraFilter criaFiltro() {
		return new SintegraImpressoraFilter();
	}
}
