package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.financeiro.model.pojo.Documento;

/**
 * Returns the origin data of a given financial document.
 */
public interface OrigemDocLiquidacaoFactory {

    /**
     * busca a origem do documento
     * 
     * @param documento
     * @return 
     */
    OrigemDocLiquidacaoAuxiliar buscaOrigem(Documento documento);
}
