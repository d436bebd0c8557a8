/*
 * Declares one operation, recalcula, on an EncerramentoDocumentoSaida; implementations supply all
 * of its behavior.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

public interface EncerramentoDocumentoSaidaRecalculoService {

    void recalcula(EncerramentoDocumentoSaida encerramento);
}
