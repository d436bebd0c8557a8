/*
 * Prepares a bank-branch record for import by detaching its address from any stored identity and
 * replacing it with the address returned by the injected address BO.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.service.importacao.ImportService;

public class AgenciaBancariaImportServiceImpl<Pojo extends AgenciaBancaria> implements ImportService<Pojo> {
	
	private EnderecoBO<Endereco> enderecoBO;

	@Override
	public void preparaParaImportacao(Pojo obj) {
		// Clearing the id makes preparaEndereco see the address as new; a null address skips this
		// step but is still passed on.
		if (obj.getEndereco() != null) {
			obj.getEndereco().setId(null);
		}
		obj.setEndereco(getEnderecoBO().preparaEndereco(obj.getEndereco()));
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

}
