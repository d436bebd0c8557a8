/*
 * Exposes the injected ParametroAberturaCaixa as a ParametroAberturaCaixaAdapter and writes an
 * edited adapter back into it. getAsPojo copies the three values out. setAsPojo first gathers
 * errors in a ValidationDSL, calls valida(), and only afterwards copies the values in. Both
 * directions reach the target through getParametroAberturaCaixa, so setParametroAberturaCaixa must
 * be called before either one is used.
 */
package com.ats.venda.service.config.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;

public class ParametroAberturaCaixaConfigurationServiceImpl implements
		PojoConfigurationService<ParametroAberturaCaixaAdapter> {
	/** Id de Serialização */
	private static final long serialVersionUID = 7843840179622873108L;

	private ParametroAberturaCaixa parametroAberturaCaixa;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ats.framework.service.config.PojoConfigurationService#getAsPojo()
	 */
	@Override
	public ParametroAberturaCaixaAdapter getAsPojo() {
		ParametroAberturaCaixaAdapter pojo = new ParametroAberturaCaixaAdapter();

		pojo.setContaCreditoSuprimento(getParametroAberturaCaixa().getContaCreditoSuprimento());
		pojo.setContaDebitoSuprimento(getParametroAberturaCaixa().getContaDebitoSuprimento());
		pojo.setSubCaixaTesouraria(getParametroAberturaCaixa().getSubCaixaTesouraria());

		return pojo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.framework.service.config.PojoConfigurationService#setAsPojo(
	 * java.io.Serializable)
	 */
	@Override
	public void setAsPojo(ParametroAberturaCaixaAdapter pojo) {
		ValidationDSL validation = new ValidationDSL();

		// The SubCaixa only has to be non-null. Each ContaCaixa must also carry an id and the
		// expected type: the credit-side account is checked against DEBCRED_CREDITO and the
		// debit-side account against DEBCRED_DEBITO.
		if (pojo != null) {
			validation.naoNulo("Subcaixa da tesouraria", pojo.getSubCaixaTesouraria());
			validaContaCaixa(pojo.getContaCreditoSuprimento(), ContaCaixa.DEBCRED_CREDITO,
					"Conta caixa para crédito de suprimento", validation);
			validaContaCaixa(pojo.getContaDebitoSuprimento(), ContaCaixa.DEBCRED_DEBITO,
					"Conta caixa para débito de suprimento", validation);

		}
		// The copy below runs only after valida() returns, so the stored parameters are not
		// touched until the checks have been evaluated.
		validation.valida();

		// ajustando
		getParametroAberturaCaixa().setContaCreditoSuprimento(pojo.getContaCreditoSuprimento());
		getParametroAberturaCaixa().setContaDebitoSuprimento(pojo.getContaDebitoSuprimento());
		getParametroAberturaCaixa().setSubCaixaTesouraria(pojo.getSubCaixaTesouraria());

	}

	/**
	 * Adds at most one error per account because of the else-if. A null account, or one without an
	 * id, gives the required-field message. Otherwise a type mismatch names the expected kind: a
	 * DEBCRED_DEBITO account passed with tipo DEBCRED_CREDITO yields "<nomeCampo> deve conter uma
	 * conta caixa do tipo crédito".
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
	 * Throws ConfigurationException instead of returning null when nothing was injected.
	 */
	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if (parametroAberturaCaixa == null)
			throw new ConfigurationException("ParametroAberturaCaixa não foi configurado.");
		return parametroAberturaCaixa;
	}

	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

}
