package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

/**
 * The overloads without cancelaLotes or event names leave those choices to the implementation.
 */
public interface EncerramentoDocumentoSaidaCancelamentoService {

    void cancela(EncerramentoDocumentoSaida encerramento, boolean cancelaLotes);

    void cancela(EncerramentoDocumentoSaida encerramento);

    void cancelaEnvio(EncerramentoDocumentoSaida encerramento);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, boolean cancelaLotes);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento);

    /**
     * gravaLayoutEmitido is the only extra flag beyond the three-argument form.
     */
    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String eventoCancelamento, String eventoCancelamentoTrp, boolean gravaLayoutEmitido);

    void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String eventoCancelamento, String eventoCancelamentoTrp);
}
