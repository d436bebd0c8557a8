/*
 * Calendar contract: one method builds a two-dimensional TotalDiario grid for a month from a
 * filter, and the other lists the Documento records of one date under the same filter.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.model.pojo.TotalDiario;

import java.util.Collection;
import java.util.Date;

public interface DocumentoCalendarioFacade {

    TotalDiario[][] calendarioMes(DocumentoCalendarioFilter filtro);

    Collection<Documento> documentosDia(DocumentoCalendarioFilter filtro, Date data);
}
