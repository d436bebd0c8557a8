/*
 * Marker interface narrowing the fiscal document registration facade to entry documents.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

public interface DocumentoEntradaCadastroFacade<Pojo extends DocumentoEntrada> extends DocumentoFiscalCadastroFacade<Pojo> {
}
