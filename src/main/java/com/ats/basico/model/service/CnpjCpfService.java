/*
 * Validates strings as a whole and offers separate checks for CPF and CNPJ, each taking a label
 * and a ListaMensagens and returning a boolean.
 */
package com.ats.basico.model.service;

import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

public interface CnpjCpfService extends ValidationService<String> {

	public boolean validaFisica(String cpf, String label, ListaMensagens listaMensagens);
	public boolean validaJuridica(String cnpj, String label, ListaMensagens listaMensagens);

}
