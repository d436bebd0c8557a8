/*
 * Contract for validating a single ItensPromocaoTelefonia and filling its default values, joining
 * ValidationService and DefaultValueService without adding methods.
 */
package com.ats.telefonia.service.validation;

import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;

public interface ItemPromocaoValidationService<Pojo extends ItensPromocaoTelefonia> extends ValidationService<Pojo>, DefaultValueService<Pojo> {
}
