/*
 * Base for ECF payment services. Description and validation are delegated to an injected
 * FormaPagamentoPedidoValidationService, and each subclass supplies its own totalling. Before
 * validating, valida copies the payment's value into its gross value and links the payment to the
 * cupom closing.
 */
package com.ats.ecf.service.formapagamento.impl;

import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosEncerramento;
import com.ats.ecf.model.pojo.auxiliar.ECFTotalFechamentoImpl;
import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.validation.FormaPagamentoPedidoValidationService;

public abstract class AbstractECFFormaPagamentoService<Forma extends FormaPagamentoPedido> implements
		ECFFormaPagamentoService<Forma> {

	/**
	 * Must be set through setValidationService before descreve or valida run, or they throw
	 * ConfigurationException.
	 */
	private FormaPagamentoPedidoValidationService<Forma> validationService;

	@Override
	public abstract void totaliza(ECFTotalFechamentoImpl totais, Forma formaPagamento);

	@Override
	public String descreve(Forma formaPagamento) {
		return getValidationService().descreveFormaPagamento(formaPagamento);
	}

	@Override
	public void valida(ECFDadosEncerramento dadosEncerramento, Forma formaPagamento) throws ValidationException {
		EncerramentoCupomFiscal encerramento = dadosEncerramento.getEncerramentoCupomFiscal();
		String descricao = descreve(formaPagamento);

		// The gross value is set before validation so the validator sees it equal to the entered
		// value; for example, a value of 50.0 gives a valorBruto of 50.0.
		formaPagamento.setValorBruto(formaPagamento.getValor());
		formaPagamento.setEncerramento(encerramento);

		getValidationService().valida(formaPagamento, descricao);
	}

	/**
	 * Does nothing here; a subclass may override it.
	 */
	@Override
	public void salva(Forma formaPagamento) {
	}

	public FormaPagamentoPedidoValidationService<Forma> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(FormaPagamentoPedidoValidationService<Forma> validationService) {
		this.validationService = validationService;
	}
}
