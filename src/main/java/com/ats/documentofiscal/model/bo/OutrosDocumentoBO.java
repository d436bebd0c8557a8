/*
 * Binds the input-document contract to OutrosDocumento types without adding operations.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.OutrosDocumento;

public interface OutrosDocumentoBO<Pojo extends OutrosDocumento> extends DocumentoEntradaBO<Pojo> {

}
