/*
 * Adds to ConsultaFacade a fetch of Documento records by an array of Long ids, alongside the
 * inherited query driven by a filter.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

public interface DocumentoEmissaoDuplicataConsultaFacade<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo> {

    /**
     * No transaction attribute is declared here, so that behavior comes from the implementation.
     */
    public Collection<Documento> buscaDocumentos(Long[] ids);

}
