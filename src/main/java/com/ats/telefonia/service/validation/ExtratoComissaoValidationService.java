/*
 * Marker contract for validating collections of ExtratoComissao records; it adds nothing to
 * CollectionValidationService.
 */
package com.ats.telefonia.service.validation;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

public interface ExtratoComissaoValidationService<Pojo extends ExtratoComissao> extends CollectionValidationService<Pojo> {

}
