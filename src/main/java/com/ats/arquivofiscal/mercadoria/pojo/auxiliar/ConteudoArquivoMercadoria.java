/*
 * Holds the records of a goods file, typed to AbstractRegistroArquivoMercadoria, and supplies the
 * base class with a plain, unconfigured fiscal-file filter.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;

public class ConteudoArquivoMercadoria extends AbstractConteudoArquivoFiscal<ArquivoFiscalFilter,AbstractRegistroArquivoMercadoria>{

	private static final long serialVersionUID = -6155633732418846541L;

    @Override
    protected ArquivoFiscalFilter criaFiltro() {
        return new ArquivoFiscalFilter();
    }
    
}
