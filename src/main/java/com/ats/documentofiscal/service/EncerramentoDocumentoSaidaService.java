/*
 * Merges the recalculation, billing and cancellation contracts into one type and adds no methods.
 */
package com.ats.documentofiscal.service;

public interface EncerramentoDocumentoSaidaService
        extends EncerramentoDocumentoSaidaRecalculoService,
        EncerramentoDocumentoSaidaFaturamentoService,
        EncerramentoDocumentoSaidaCancelamentoService {
}
