/*
 * Validator contract for check-list status objects, adding nothing beyond the generic
 * ValidationService.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.ValidationService;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public interface CheckListValidationService<Pojo extends StatusCheckList>
		extends ValidationService<Pojo> {

}
