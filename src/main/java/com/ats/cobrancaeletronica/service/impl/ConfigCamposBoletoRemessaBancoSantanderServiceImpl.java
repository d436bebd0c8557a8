/*
 * Builds the first extra configuration field for this bank by concatenating agency, cedente code
 * and possibly the account. The mask fetched from the web service is used only for its length: 20
 * selects agency(4)+cedente(8)+account(8), 15 selects agency(4)+cedente(11), and any other length,
 * empty included, gives an empty string. Every piece first has dots, spaces, slashes and dashes
 * removed and is then cut to its width.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.rmi.RemoteException;

public class ConfigCamposBoletoRemessaBancoSantanderServiceImpl extends CamposBoletoRemessaBancoService {

	@Override
	public String getOutroDadoConfiguracao1Formatado(ParametroCobranca modalidade) {
		PessoaDecorator pesDec = decora(modalidade.getFilial());
		// Variáveis auxiliares
		String mascara = "";
		try {
			mascara = getWebService().buscaMascaraOutroDadoConfiguracao1(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e) {
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}
		// The agency comes from the formatted getter, so any override of getCodigoAgenciaFormatado
		// changes this field too.
		String agencia = getCodigoAgenciaFormatado(modalidade);
		agencia = NullUtil.stringNotNull(agencia).replaceAll("\\.", "").replaceAll(" ", "").replaceAll("/", "").replaceAll("-", "");
		// The agency keeps its first four characters, so "1234-5" becomes "12345" after stripping
		// and then "1234".
		agencia = agencia.length() > 4 ? agencia.substring(0, 4) : agencia;
		
		String codigoCedente = getCodigoCedenteFormatado(modalidade);
		codigoCedente = NullUtil.stringNotNull(codigoCedente).replaceAll("\\.", "").replaceAll(" ", "").replaceAll("/", "").replaceAll("-", "");
		
		// Cutting each part and then left-padding it keeps the result at exactly 20 characters.
		// For example, agency "1234", cedente "12.345" and account "6789-0" give "1234" +
		// "00012345" + "00067890".
		if (!NullUtil.isEmpty(mascara) && NullUtil.stringNotNull(mascara).length() == 20) {
			// Tamanho máximo de 8 caracteres
			codigoCedente = codigoCedente.length() > 8 ? codigoCedente.substring(0, 8) : codigoCedente;
			String conta = getNumeroContaCorrenteFormatado(modalidade);
			conta = NullUtil.stringNotNull(conta).replaceAll("\\.", "").replaceAll(" ", "").replaceAll("/", "").replaceAll("-", "");
			conta = conta.length() > 8 ? conta.substring(0, 8) : conta;
			// Completando com zero a esquerda
			return StringUtil.strZero(agencia, 4) + StringUtil.strZero(codigoCedente, 8) + StringUtil.strZero(conta, 8);
		} else if (!NullUtil.isEmpty(mascara) && NullUtil.stringNotNull(mascara).length() == 15) {
			// Tamanho máximo de 11 caracteres
			codigoCedente = codigoCedente.length() > 11 ? codigoCedente.substring(0, 11) : codigoCedente;
			// Completando com zero a esquerda
			return StringUtil.strZero(agencia, 4) + StringUtil.strZero(codigoCedente, 11);
		} else {
			// This is also reached when the web service returns no mask, so callers get an empty
			// field rather than an exception.
			return "";
		}
	}
	
}
