/*
 * Marker contract for validating collections of ExtratoPriceReembolso records; it declares no
 * methods beyond those of CollectionValidationService.
 */
package com.ats.telefonia.service.validation;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

public interface ExtratoPriceReembolsoValidationService<Pojo extends ExtratoPriceReembolso> extends CollectionValidationService<Pojo> {

}
