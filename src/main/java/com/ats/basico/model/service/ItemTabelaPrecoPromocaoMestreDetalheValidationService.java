/*
 * Validation contract narrowed to ItemPromocaoTabelaPreco and its subtypes, with no extra methods.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.framework.service.validation.ValidationService;

public interface ItemTabelaPrecoPromocaoMestreDetalheValidationService<Pojo extends ItemPromocaoTabelaPreco> extends
		ValidationService<Pojo> {

}
