/*
 * Narrows the shared validation and default-value contracts to ImpostoDocumentoFiscal and its
 * subtypes, and declares nothing further.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.ImpostoDocumentoFiscal;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface ImpostoNFService<Imposto extends ImpostoDocumentoFiscal> extends ValidationService<Imposto>, DefaultValueService<Imposto> {
}
