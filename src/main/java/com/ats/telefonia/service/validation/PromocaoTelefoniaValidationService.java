/*
 * Collection validation contract for PromocaoTelefonia that adds validaCabecalhoPromocao,
 * possuiPromocao and bloqueiaExclusao; all three return void, so they cannot report an outcome
 * through a return value.
 */
package com.ats.telefonia.service.validation;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

public interface PromocaoTelefoniaValidationService<Pojo extends PromocaoTelefonia> extends CollectionValidationService<Pojo> {

	public void validaCabecalhoPromocao(PromocaoTelefonia promo);

	public void possuiPromocao(Long codigo);

	public void bloqueiaExclusao();
}
