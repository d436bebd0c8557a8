package com.ats.venda.service.validation;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;

import java.util.List;

/**
 * Decides from the given outgoing documents whether an invoice may be reversed.
 */
public interface CancelamentoNFeValidation
{
    /**
     * Validação para extorno de nota tendo como base os documentos de saída
     *
     * @param lista documentos de saída
     */
    public boolean validaCancelamentoNotaCaixaGerado( List<DocumentoSaida> lista );

}
