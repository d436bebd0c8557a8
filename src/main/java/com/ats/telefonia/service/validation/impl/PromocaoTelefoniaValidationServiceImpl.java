/*
 * Validates telephony promotions. The header check throws ValidationException with a user message
 * for a blank name, a missing or inverted period, or an empty item list. Deletion checks either
 * refuse outright or ask an injected utilization service whether the promotion has sales. That
 * service must be set through the setter before possuiPromocao is called.
 */
package com.ats.telefonia.service.validation.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.telefonia.service.validation.PromocaoTelefoniaValidationService;
import com.ats.telefonia.service.validation.PromocaoUtilizacaoService;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

public class PromocaoTelefoniaValidationServiceImpl<Pojo extends PromocaoTelefonia> extends AbstractCollectionValidationService<Pojo>
		implements PromocaoTelefoniaValidationService<Pojo> {

	private static final long serialVersionUID = -5693070701318010775L;
	private PromocaoUtilizacaoService promocaoUtilizacaoService;

	@Override
	public void validaCabecalhoPromocao(PromocaoTelefonia promocaoTelefonia){	
			// Rules run in order and the first failure throws, so a blank name is reported even
			// when the period is also missing.
			if(promocaoTelefonia.getNome().equals("")) 		
				throw new ValidationException("O preenchimento do campo descrição é obrigatório.");
			// Both dates are checked for null before they are compared. Equal start and end dates
			// pass, since only a positive compareTo result is refused.
			if(promocaoTelefonia.getPeriodo().getDataInicio() == null || promocaoTelefonia.getPeriodo().getDataFinal() == null)
				throw new ValidationException("O preenchimento do período da promoção é obrigatório.");
			else if (promocaoTelefonia.getPeriodo().getDataInicio().compareTo(promocaoTelefonia.getPeriodo().getDataFinal()) > 0) 		
				throw new ValidationException("A data inicial não pode ser superior a data final. Informe o período novamente.");
			if(promocaoTelefonia.getItensPromocaoTelefonia().size() <= 0)
				throw new ValidationException("Para finalizar o cadastro de uma promoção é necessário inserir pelo menos um item promocional.");
	}
			
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return false;
	}
	
	
	@Override
	public void possuiPromocao(Long promocao) {
		// Goes through the getter, so an unset service raises ConfigurationException rather than a
		// NullPointerException.
		if(getPromocaoUtilizacaoService().possuiPromocao(promocao)){
			throw new ValidationException("Não é possível excluir uma promoção que contenha vendas.");
		}
		
	}

	@Override
	public void bloqueiaExclusao() {
		throw new ValidationException("Não é permitido a exclusão de promoções oficiais.");
		
	}

	public PromocaoUtilizacaoService getPromocaoUtilizacaoService() {
		if (promocaoUtilizacaoService == null) {
			throw new ConfigurationException("Serviço de utilizacao de promoção não informado.");
		}	
		return promocaoUtilizacaoService;
	}

	public void setPromocaoUtilizacaoService(PromocaoUtilizacaoService promocaoUtilizacaoService) {
		this.promocaoUtilizacaoService = promocaoUtilizacaoService;
	}
}
