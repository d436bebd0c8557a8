/*
 * Formats two extra remittance configuration fields for this bank, each from one attribute of the
 * charging parameter and a mask fetched from the web service. The first field uses the
 * bank-specific modality with mask 1, and the second uses the wallet code with mask 2. Both look
 * up the mask by the branch's CPF/CNPJ reduced to digits and the parameter id, and both follow the
 * same fallback: masked value, then raw value, then empty string.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.rmi.RemoteException;

public class ConfigCamposBoletoRemessaBancoSicoobServiceImpl extends CamposBoletoRemessaBancoService {

	@Override
	public String getOutroDadoConfiguracao1Formatado(ParametroCobranca modalidade) {
		String modalidadeSicoob = modalidade.getSicoobModalidade();
		PessoaDecorator pesDec = decora(modalidade.getFilial());
		// Left without an initializer because the catch always throws, so the compiler still sees
		// the variable as assigned before it is read.
		String mascara;
		try {
			mascara = getWebService().buscaMascaraOutroDadoConfiguracao1(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e) {
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.", e);
		}
		if (!NullUtil.isEmpty(modalidadeSicoob) && !NullUtil.isEmpty(mascara)) {
			// Formata de acordo com a mascara
			return montaMascara(modalidadeSicoob, mascara);
		} else if (!NullUtil.isEmpty(modalidadeSicoob)) {
			// Padrão
			return modalidadeSicoob;
		}
		return "";
	}

	/**
	 * A separate web service call is made here, so formatting both fields costs two remote round
	 * trips per charging parameter.
	 */
	@Override
	public String getOutroDadoConfiguracao2Formatado(ParametroCobranca modalidade) {
		String carteiraBanco = modalidade.getCodigoCarteiraBanco();
		PessoaDecorator pesDec = decora(modalidade.getFilial());
		String mascara;
		try {
			mascara = getWebService().buscaMascaraOutroDadoConfiguracao2(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e) {
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.", e);
		}
		if (!NullUtil.isEmpty(carteiraBanco) && !NullUtil.isEmpty(mascara)) {
			// Formata de acordo com a mascara
			return montaMascara(carteiraBanco, mascara);
		} else if (!NullUtil.isEmpty(carteiraBanco)) {
			// Padrão
			return carteiraBanco;
		}
		return "";
	}

}
