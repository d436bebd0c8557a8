/*
 * Ties the generic fiscal-file content base to DAV records and the DAV filter type by supplying
 * the filter through the criaFiltro hook.
 */
package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;

public class ConteudoArquivoDAV extends AbstractConteudoArquivoFiscal<ArquivoDAVFilter, AbstractRegistroArquivoDAV> {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 728457948642590582L;

    /**
     * Each call returns a new filter instance, so no filter state is shared between calls.
     */
    @Override
    protected ArquivoDAVFilter criaFiltro() {
        return new ArquivoDAVFilter();
    }

}
