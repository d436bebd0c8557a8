/*
 * Bills a cheque payment. It ensures the payment has a ChequeRecebido, completes and fills it
 * through FaturamentoPedidoUtil, and validates the payment. It then includes the cheque with its
 * ids cleared and reattaches it. A ValidationException from these steps is rethrown under the
 * "Cheque" heading.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.validation.ValidationService;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

public class FaturamentoChequePedidoServiceImpl<Pojo extends PagamentoPedidoCheque> implements FaturamentoPagamentoPedidoService<Pojo> {
	
	private BO<ChequeRecebido> chequeBO;
	private ValidationService<Pojo> validationService;

	@Override
	public void fatura(Pojo pojo) {
		// cheque gerado
		ChequeRecebido cheque = pojo.getCheque();
		// se nulo cria e seta
		if(cheque == null){
			// A missing cheque is created so the helpers below always have one to fill.
			cheque = new ChequeRecebido();
			pojo.setCheque(cheque);
		}
		// completa dados do cheque
		FaturamentoPedidoUtil.Cheque.completaSeNecessario(pojo);
		try{
			// preenche se não estiver preenchido
			FaturamentoPedidoUtil.Cheque.preencheCheque(pojo);
			// valida
			getValidationService().valida(pojo, null);
			// limpa cheque
			pojo.setCheque(null);
			// limpa ids dos objetos anexos, não deve manter o mesmo objeto!
			cheque.setId(null);
			// Clears the cheque's id and version, and the ids of its phone and address, so
			// inclusion treats them as new objects instead of reusing those already attached.
			cheque.setVersion(null);
			if(cheque.getTelefoneSacado() != null)
				cheque.getTelefoneSacado().setId(null);
			if(cheque.getEndereco() != null)
				cheque.getEndereco().setId(null);
			// inclui cheque
			getChequeBO().inclui(cheque);
			// seta de novo para salvar a relacao
			pojo.setCheque(cheque);
		
		}catch(ValidationException e){
			// Restores the cheque that was detached above, so the caller still sees the filled
			// data after a failure.
			pojo.setCheque(cheque);
			throw new ValidationException("Cheque", e.getMensagens(), e);
		}
	}

	public BO<ChequeRecebido> getChequeBO() {
		if(chequeBO == null){
			throw new ConfigurationException("BO de cheques não informado.");
		}
		return chequeBO;
	}

	public void setChequeBO(BO<ChequeRecebido> chequeBO) {
		this.chequeBO = chequeBO;
	}

	public ValidationService<Pojo> getValidationService() {
		if(validationService == null){
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}
	
}
