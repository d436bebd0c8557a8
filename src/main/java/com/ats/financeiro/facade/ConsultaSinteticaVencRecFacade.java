/*
 * Query contract over ConsultaFacade with two searches driven by a filter: one returns
 * TotDocumentos totals and the other returns the matching Documento rows.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

/**
 * Interface padrão para a Consulta Sintética de Vencimento de Contas a Receber.
 */
public interface ConsultaSinteticaVencRecFacade<
        Pojo extends Documento,
        Filtro extends ConsultaSinteticaVencRecFilter,
        Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo> {

    /**
     * Uses the same Filtro type parameter as ConsultaFacade, so one filter object can serve both
     * searches and the inherited operations.
     */
    public Collection<TotDocumentos> buscaVencimentosFiltrados(Filtro filtro);

    public Collection<Documento> buscaDocumentosFiltrados(Filtro filtro);
}
