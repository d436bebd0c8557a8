/*
 * Maps the injected ParametroFechamentoCaixa to and from a ParametroFechamentoCaixaAdapter.
 * getAsPojo copies the five accounts out. setAsPojo validates all of them into one ValidationDSL,
 * calls valida(), and only then writes them back into the target. Every access goes through
 * getParametroFechamentoCaixa, so setParametroFechamentoCaixa must be called first.
 */
package com.ats.venda.service.config.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;

public class ParametroFechamentoCaixaConfigurationServiceImpl implements
		PojoConfigurationService<ParametroFechamentoCaixaAdapter> {
	/** Id de Serialização */
	private static final long serialVersionUID = 5746147239255033270L;

	private ParametroFechamentoCaixa parametroFechamentoCaixa;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ats.framework.service.config.PojoConfigurationService#getAsPojo()
	 */
	@Override
	public ParametroFechamentoCaixaAdapter getAsPojo() {
		ParametroFechamentoCaixaAdapter pojo = new ParametroFechamentoCaixaAdapter();

		pojo.setContaCreditoSangria(getParametroFechamentoCaixa().getContaCreditoSangria());
		pojo.setContaDebitoSangria(getParametroFechamentoCaixa().getContaDebitoSangria());
		pojo.setContaFechamento(getParametroFechamentoCaixa().getContaFechamento());
		pojo.setContaQuebraNegativa(getParametroFechamentoCaixa().getContaQuebraNegativa());
		pojo.setContaQuebraPositiva(getParametroFechamentoCaixa().getContaQuebraPositiva());

		return pojo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.framework.service.config.PojoConfigurationService#setAsPojo(
	 * java.io.Serializable)
	 */
	@Override
	public void setAsPojo(ParametroFechamentoCaixaAdapter pojo) {
		// Errors from all five checks build up in this single ValidationDSL rather than stopping
		// at the first one, because validaContaCaixa only calls erro.
		ValidationDSL validation = new ValidationDSL();

		if (pojo != null) {
			// Expected types: the fechamento, debit sangria and negative quebra accounts must be
			// DEBCRED_DEBITO; the credit sangria and positive quebra accounts must be
			// DEBCRED_CREDITO.
			validaContaCaixa(pojo.getContaFechamento(), ContaCaixa.DEBCRED_DEBITO, "Conta caixa para fechamento",
					validation);
			validaContaCaixa(pojo.getContaCreditoSangria(), ContaCaixa.DEBCRED_CREDITO,
					"Conta caixa para crédito de sangria", validation);
			validaContaCaixa(pojo.getContaDebitoSangria(), ContaCaixa.DEBCRED_DEBITO,
					"Conta caixa para débito de sangria", validation);
			validaContaCaixa(pojo.getContaQuebraPositiva(), ContaCaixa.DEBCRED_CREDITO,
					"Conta para quebra de caixa positiva", validation);
			validaContaCaixa(pojo.getContaQuebraNegativa(), ContaCaixa.DEBCRED_DEBITO,
					"Conta para quebra de caixa negativa", validation);
		}

		// The writes below happen only once valida() has returned.
		validation.valida();

		// ajustando
		getParametroFechamentoCaixa().setContaCreditoSangria(pojo.getContaCreditoSangria());
		getParametroFechamentoCaixa().setContaDebitoSangria(pojo.getContaDebitoSangria());
		getParametroFechamentoCaixa().setContaFechamento(pojo.getContaFechamento());
		getParametroFechamentoCaixa().setContaQuebraNegativa(pojo.getContaQuebraNegativa());
		getParametroFechamentoCaixa().setContaQuebraPositiva(pojo.getContaQuebraPositiva());

	}

	/**
	 * Adds at most one error per account. A missing account or id gives the required-field
	 * message. Otherwise a differing getDebitoCredito() gives the type message, which shows tipo
	 * DEBCRED_CREDITO as "crédito" and any other tipo as "débito". For example, a credit account
	 * given as contaQuebraNegativa produces "Conta para quebra de caixa negativa deve conter uma
	 * conta caixa do tipo débito".
	 */
	private void validaContaCaixa(ContaCaixa contaCaixa, String tipo, String nomeCampo, ValidationDSL validation) {
		if (contaCaixa == null || contaCaixa.getId() == null) {
			validation.erro(new StringBuilder("O preenchimento do campo \"").append(nomeCampo)
					.append("\" é obrigatório.").toString());
		} else if (!contaCaixa.getDebitoCredito().equals(tipo)) {
			validation.erro(new StringBuilder(nomeCampo).append(" deve conter uma conta caixa do tipo ")
					.append(tipo.equals(ContaCaixa.DEBCRED_CREDITO) ? "crédito" : "débito").toString());
		}
	}

	/**
	 * Throws ConfigurationException when no target was injected, so both reads and writes fail
	 * early.
	 */
	public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
		if (parametroFechamentoCaixa == null)
			throw new ConfigurationException("ParametroFechamentoCaixa não foi configurado.");
		return parametroFechamentoCaixa;
	}

	public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
		this.parametroFechamentoCaixa = parametroFechamentoCaixa;
	}

}
