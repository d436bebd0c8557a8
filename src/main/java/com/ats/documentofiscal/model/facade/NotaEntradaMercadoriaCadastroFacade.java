package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;

/**
 * Facade de nota de entrada de mercadoria
 * 
 *
 * @param <Pojo> POJO de notade entrada de mercadoria
 */
public interface NotaEntradaMercadoriaCadastroFacade<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaCadastroFacade<Pojo> {

}
