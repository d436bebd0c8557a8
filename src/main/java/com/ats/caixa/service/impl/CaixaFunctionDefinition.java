/*
 * Exposes functions to templates under the scope "Caixa". formataContaCaixa passes a cash account
 * code to the injected ContaCaixaBO's adicionaMascaraContaCaixa and returns its result.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;

@TemplateFunctionDefinition(scope = "Caixa")
public class CaixaFunctionDefinition {
	
	private ContaCaixaBO<ContaCaixa>	contaCaixaBO;

	public String formataContaCaixa(String contaCaixa) {
		return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
	}

	/**
	 * Fails with a ConfigurationException when setContaCaixaBO was never called, rather than
	 * letting a null BO reach the template call.
	 */
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null){
			throw new ConfigurationException("BO de conta caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}
	
}
