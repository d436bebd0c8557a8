package com.ats.arquivofiscal.service.accessor;

import com.ats.framework.util.NullUtil;

import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Accessor para campos numéricos.
 */
public class NumberCampoAccessor<T> extends AbstractCampoAccessor<T, Number> {

	/**
	 * Utilizado para formatar os números.
	 */
	private final NumberFormat numberFormat;

	/**
	 * Fator de divisão para utilizar na leitura do campo (sempre dividimos por
	 * um múltiplo de decimais).
	 */
	private final int fatorDivisao;

	/**
	 * Construtor padrão.
	 * 
	 * @param pd
	 *            Descriptor da propriedade para a qual o acessor será criado.
	 */
	public NumberCampoAccessor(PropertyDescriptor pd) {
		super(pd);
		numberFormat = new DecimalFormat();
		// The integer part is zero-padded to tamanho minus decimais. With tamanho 8 and decimais
		// 2, 1234.5 formats as 001,234.50 or 001.234,50, depending on the default locale.
		numberFormat.setMinimumIntegerDigits(getTamanho() - getDecimais());
		numberFormat.setMinimumFractionDigits(getDecimais());
		numberFormat.setMaximumFractionDigits(getDecimais());
		fatorDivisao = determinaFatorDivisao();
	}

	public static <T> NumberCampoAccessor<T> cria(PropertyDescriptor pd) {
		return contemAnotacaoSintegra(pd) ? new NumberCampoAccessor<T>(pd) : null;
	}

	@Override
	public String toString(T target) {
		Number n = getValorPropriedade(target);
		// Both separators are stripped whichever locale applies, leaving implied decimals.
		// Continuing the example, the field becomes "00123450".
		return numberFormat.format(n.doubleValue()).replaceAll("[,.]", "");
	}

	@Override
	public void fromString(T target, String s) {
		s = s.trim().replaceAll("^0+", "");
		// Blank or all-zero text reads as 0. Otherwise dividing by fatorDivisao restores the
		// implied decimals: "00123450" with 2 decimais gives 1234.5.
		double n = NullUtil.isEmpty(s) ? 0 : Double.parseDouble(s) / fatorDivisao;

		// Int and long targets, primitive or boxed, get the value truncated by cast. Every other type
		// receives a Double.
		if (int.class.isAssignableFrom(getTipoPropriedade())
				|| Integer.class.isAssignableFrom(getTipoPropriedade())) {
			setValorPropriedade(target, (int) n);
		} else if (long.class.isAssignableFrom(getTipoPropriedade())
				|| Long.class.isAssignableFrom(getTipoPropriedade())) {
			setValorPropriedade(target, (long) n);
		} else {
			setValorPropriedade(target, n);
		}
	}

	protected int determinaFatorDivisao() {
		int d = 1;
		// Gives 10 raised to decimais, for example 2 gives 100. determinaDecimais never returns a
		// negative value, so the loop ends.
		for (int i = 0; i != getDecimais(); i++) {
			d *= 10;
		}
		return d;
	}

	@Override
	protected int determinaDecimais() {
		int d = super.determinaDecimais();
		// A negative annotation value means "not set": double fields default to 2 decimals and all
		// others to 0.
		if (d > -1) {
			return d;
		}
		return Double.class.isAssignableFrom(getTipoPropriedade())
				|| double.class.isAssignableFrom(getTipoPropriedade()) ? 2 : 0;
	}

}
