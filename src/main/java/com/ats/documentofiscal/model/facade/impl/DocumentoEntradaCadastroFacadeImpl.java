/*
 * Binds the generic fiscal document CRUD facade to incoming documents and adds no behaviour.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

public class DocumentoEntradaCadastroFacadeImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalCadastroFacadeImpl<Pojo> implements DocumentoEntradaCadastroFacade<Pojo> {

    private static final long serialVersionUID = -7462816526479830845L;

}
