/*
 * Maps tax-situation markers to their text codes, which range from one to four letters. It also
 * formats numeric rates as four-digit codes with no separator.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public enum TipoSituacaoTributariaSintegra implements ValorCampoArquivoFiscal {
	SUBSTITUICAO_TIBUTARIA ("F"),
	ISENTO                 ("I"),
	NAO_INCIDENCIA         ("N"),
	CANCELAMENTO           ("CANC"),
	DESCONTO               ("DESC"),
	ISSQN                  ("ISS");
	
	private static final NumberFormat FORMATO_VALOR;
	static {
		// DecimalFormat uses the default locale's decimal separator, which may be a comma or a
		// dot.
		FORMATO_VALOR = new DecimalFormat("00.00");
	}
	
	private final String valorSintegra;
	
	private TipoSituacaoTributariaSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
	
	/**
	 * Formats to two integer and two decimal digits and then strips the separator, so 7.0 gives
	 * "07.00" and then "0700", and 18.5 gives "1850". Values of 100 or more yield five digits.
	 */
	public static String getValorSintegra(double valor) {
		return FORMATO_VALOR.format(valor).replaceAll("[,.]+", "");
	}
}
