package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.financeiro.model.pojo.Documento;

/**
 * Each plugin handles one origin type, reported by getTipo. buscaOrigemDocumento resolves
 * documents of that type.
 */
public interface OrigemDocLiquidacaoPlugin {
    
    /**
     * busca a origem do documento informado
     *
     * @param documento
     * @return 
     */
    OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);
    
    /**
     * tipo de origem tratado pelo plugin
     *
     * @return 
     */
    TipoOrigemDocLiquidacao getTipo();
}
