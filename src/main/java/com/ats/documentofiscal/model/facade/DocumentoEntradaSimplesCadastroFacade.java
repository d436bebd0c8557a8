package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;

/**
 * Facad para cadastro de docmentos de entrada simples 
 *
 * @param <Pojo> POJO de DocumentoEntradaSimples
 */
public interface DocumentoEntradaSimplesCadastroFacade<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaCadastroFacade<Pojo> {

}
