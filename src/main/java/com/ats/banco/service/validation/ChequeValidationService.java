package com.ats.banco.service.validation;

import com.ats.banco.model.pojo.Cheque;
import com.ats.framework.service.validation.ValidationService;

/**
 * Validation of the data of a cheque (issued or received) before it is saved.
 */
public interface ChequeValidationService<Pojo extends Cheque> extends ValidationService<Pojo> {

}
