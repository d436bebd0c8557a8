/*
 * Converts an AnoMes property to and from a text field of two month digits followed by four year
 * digits, using shared formatters guarded by a class-wide lock.
 */
package com.ats.arquivofiscal.service.accessor;

import com.ats.framework.model.pojo.AnoMes;

import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Accessor para campos de ano/mês.
 */
public class AnoMesCampoAccessor<T> extends AbstractCampoAccessor<T, AnoMes> {

	private static final NumberFormat FORMATO_MES = new DecimalFormat("00");

	private static final NumberFormat FORMATO_ANO = new DecimalFormat("0000");

	/**
	 * Construtor padrão.
	 * 
	 * @param pd
	 */
	public AnoMesCampoAccessor(PropertyDescriptor pd) {
		super(pd);
	}

	public static <T> AnoMesCampoAccessor<T> cria(PropertyDescriptor pd) {
		return contemAnotacaoSintegra(pd) ? new AnoMesCampoAccessor<T>(pd) : null;
	}

	@Override
	public String toString(T target) {
		AnoMes dt = getValorPropriedade(target);
		// Both DecimalFormat instances are shared statics with mutable state, so formatting holds
		// the class lock; month 7 with year 987 yields "070987".
		synchronized (AnoMesCampoAccessor.class) {
			return new StringBuilder().append(FORMATO_MES.format(dt.getMes())).append(FORMATO_ANO.format(dt.getAno()))
					.toString();
		}
	}

	@Override
	public void fromString(T target, String valor) {
		AnoMes dt = new AnoMes();
		// The first two characters are the month and the rest is the year, so "070987" reads back
		// as month 7, year 987.
		dt.setMes(Integer.parseInt(valor.substring(0, 2)));
		dt.setAno(Integer.parseInt(valor.substring(2)));
		setValorPropriedade(target, dt);
	}

}
