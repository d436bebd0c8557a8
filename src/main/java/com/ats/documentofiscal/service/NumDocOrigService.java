/*
 * Narrows validation and default-value handling to NumDocOrig subtypes and adds one step that
 * derives a set of financial Documento entries from a fiscal document and one pojo.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

import java.util.Set;

public interface NumDocOrigService<Pojo extends NumDocOrig> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

    public Set<Documento> geraDocumentosPagar(DocumentoFiscal nota, Pojo pojo);
}
