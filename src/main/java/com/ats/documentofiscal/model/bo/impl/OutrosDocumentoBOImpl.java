package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.OutrosDocumentoBO;
import com.ats.documentofiscal.model.pojo.OutrosDocumento;

/**
 * BO of the other entry documents: the entry document rules, bound to OutrosDocumento.
 */
public class OutrosDocumentoBOImpl<Pojo extends OutrosDocumento> extends DocumentoEntradaBOImpl<Pojo> implements OutrosDocumentoBO<Pojo> {

	private static final long serialVersionUID = 3381905917345610213L;

}
