/*
 * Text helpers for fixed-width templates: fixa passes a value through limita and then pads it on
 * the right with spaces up to tamanho.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

public class FuncoesTemplateMatricial {

	public String fixa(String texto, int tamanho) {
		return StringUtil.padRight(limita(texto, tamanho), tamanho, ' ');
	}

	public String fixaD(String texto, int tamanho) {
		return StringUtil.padRight(limita(texto, tamanho), tamanho, ' ');
	}

	/**
	 * Null text is first replaced through NullUtil.stringNotNull, so the length limit never
	 * receives null.
	 */
	public String limita(String texto, int tamanho) {
		return StringUtil.limitaTamanho(NullUtil.stringNotNull(texto), tamanho);
	}
	
	/**
	 * A null valor yields an empty string; any other Number goes through doubleValue, so a
	 * BigDecimal loses whatever digits a double cannot hold.
	 */
	public String reais(Number valor) {
		return (valor == null)?"":NumberUtil.formatMoney(valor.doubleValue());
	}
}
