/*
 * Overrides two remittance fields for this bank. The cedente code is the first five characters of
 * the formatted checking account, and only for the wallet codes in the list; any other wallet
 * yields an empty string.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.framework.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigCamposBoletoRemessaBancoItauServiceImpl extends CamposBoletoRemessaBancoService {

	@Override
	public String getCodigoCedenteFormatado(ParametroCobranca modalidade) {
		List<String> carteirasComCodigoCedente = new ArrayList<String>(Arrays.asList(new String[] { "106", "107", "122", "142", "143", "195", "196", "198" }));
		// Validações
		if (carteirasComCodigoCedente.contains(modalidade.getCodigoCarteiraBanco())) {
			// substring throws StringIndexOutOfBoundsException if the formatted account has fewer
			// than five characters.
			return getNumeroContaCorrenteFormatado(modalidade).substring(0, 5);
		} else {
			return "";
		}
	}
	
	@Override
	public String getCodigoAgenciaFormatado(ParametroCobranca modalidade) {
		String agencia = modalidade.getAgenciaBancaria().getCodigo();
		// An agency longer than four characters keeps its last four, so "12345" becomes "2345". A
		// shorter one goes through NumberUtil.strZero with width 4, and Long.valueOf throws
		// NumberFormatException if it holds anything but digits.
		if (agencia.length() > 4) {
			agencia = agencia.substring(agencia.length() - 4, agencia.length());
		} else {
			agencia = NumberUtil.strZero(Long.valueOf(agencia), 4);
		}
		return agencia;
	}

}
