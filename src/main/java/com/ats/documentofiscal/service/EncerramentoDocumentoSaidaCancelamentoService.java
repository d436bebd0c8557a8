package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

/**
 * The overloads without excluirNotaManualFisicamente, service-order status or refusal reason leave those
 * choices to the implementation.
 */
public interface EncerramentoDocumentoSaidaCancelamentoService {

    void cancela(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente);

    void cancela(EncerramentoDocumentoSaida encerramento);

    void cancelaEnvio(EncerramentoDocumentoSaida encerramento);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento);

    /**
     * excluirNotaManualFisicamente is the only extra flag beyond the three-argument form.
     */
    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa);
}
