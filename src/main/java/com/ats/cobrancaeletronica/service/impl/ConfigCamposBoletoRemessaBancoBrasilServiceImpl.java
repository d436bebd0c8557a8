/*
 * Builds the first extra configuration field of a remittance from the charging parameter's wallet
 * variation. The mask is fetched from the web service using the branch's CPF/CNPJ reduced to
 * digits and the parameter id. A variation with a mask is formatted, a variation without one is
 * returned unchanged, and no variation gives an empty string.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.rmi.RemoteException;

public class ConfigCamposBoletoRemessaBancoBrasilServiceImpl extends CamposBoletoRemessaBancoService {

	@Override
	public String getOutroDadoConfiguracao1Formatado(ParametroCobranca modalidade) {
		String variacaoCarteira = modalidade.getVariacaoCarteira();
		PessoaDecorator pesDec = decora(modalidade.getFilial());
		String mascara = "";
		try {
			mascara = getWebService().buscaMascaraOutroDadoConfiguracao1(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e) {
			// The cause is kept on the ValidationException, and a failed lookup stops formatting
			// rather than falling back to the raw variation.
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.", e);
		}
		if (!NullUtil.isEmpty(variacaoCarteira) && !NullUtil.isEmpty(mascara)) {
			// Formata de acordo com a mascara
			return montaMascara(variacaoCarteira, mascara);
		} else if (!NullUtil.isEmpty(variacaoCarteira)) {
			// Padrão
			return variacaoCarteira;
		}
		return "";
	}

}
