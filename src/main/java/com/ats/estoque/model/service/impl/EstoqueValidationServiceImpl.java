/*
 * Supplies the grade relation and quantity of a generic stock pojo by reading the bean properties
 * whose names are configured in campoGrade and campoQuantidade.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;

public class EstoqueValidationServiceImpl<Pojo extends Serializable, Relacao extends RelacaoMovimentoEstoque>
extends AbstractEstoqueValidationService<Pojo, Relacao>{

	private String campoGrade;
	private String campoQuantidade;
	
	@Override
	protected RelacionamentoGrade getGrade(Pojo pojo) {
		// The property value is cast, so the configured property must hold a RelacionamentoGrade
		// (or null).
		return (RelacionamentoGrade) ClassUtil.getValorPropriedade(pojo, getCampoGrade());
	}

	@Override
	protected Double getQuantidade(Pojo pojo) {
		// Same rule for quantity: the configured property must hold a Double or null.
		return (Double) ClassUtil.getValorPropriedade(pojo, getCampoQuantidade());
	}
	
	public String getCampoGrade() {
		// Both field names must be set before use; an unset name throws ConfigurationException
		// instead of reading a wrong property.
		if(campoGrade == null){
			throw new ConfigurationException("Campo de grade não especificado.");
		}
		return campoGrade;
	}

	public void setCampoGrade(String campoGrade) {
		this.campoGrade = campoGrade;
	}

	public String getCampoQuantidade() {
		if(campoQuantidade == null){
			throw new ConfigurationException("Campo de quantidade não especificado.");
		}
		return campoQuantidade;
	}

	public void setCampoQuantidade(String campoQuantidade) {
		this.campoQuantidade = campoQuantidade;
	}
	
}
