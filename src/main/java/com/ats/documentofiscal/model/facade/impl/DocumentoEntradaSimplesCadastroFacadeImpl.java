/*
 * Narrows the incoming-document facade to simple entry documents, inheriting every operation
 * unchanged.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.facade.DocumentoEntradaSimplesCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;

public class DocumentoEntradaSimplesCadastroFacadeImpl<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaCadastroFacadeImpl<Pojo> implements DocumentoEntradaSimplesCadastroFacade<Pojo> {

    private static final long serialVersionUID = -4610451400769304304L;
}
