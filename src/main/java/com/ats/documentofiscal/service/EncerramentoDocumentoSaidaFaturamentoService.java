/*
 * Declares one operation, fatura, on an EncerramentoDocumentoSaida; its behavior lies entirely in
 * implementations.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

public interface EncerramentoDocumentoSaidaFaturamentoService {

    void fatura(EncerramentoDocumentoSaida encerramento);
}
