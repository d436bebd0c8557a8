/*
 * Validates Telefone subtypes and converts a phone string, either returning a Pojo or taking an
 * existing one to work on.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.service.validation.ValidationService;

public interface TelefoneValidationService<Pojo extends Telefone> extends ValidationService<Pojo> {
	
	public Pojo converte(String celular);
	
	public void converte(String celular, Pojo telefone);

}
