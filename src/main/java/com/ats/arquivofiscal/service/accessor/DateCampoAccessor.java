/*
 * Maps a Date property to an eight-digit yyyyMMdd field and back, sharing one SimpleDateFormat
 * across all accessors of this type.
 */
package com.ats.arquivofiscal.service.accessor;

import java.beans.PropertyDescriptor;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Accessor para campos de data.
 */
public class DateCampoAccessor<T> extends AbstractCampoAccessor<T, Date> {

	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Construtor padrão.
	 * 
	 * @param pd
	 */
	public DateCampoAccessor(PropertyDescriptor pd) {
		super(pd);
	}

	public static <T> DateCampoAccessor<T> cria(PropertyDescriptor pd) {
		return contemAnotacaoSintegra(pd) ? new DateCampoAccessor<T>(pd) : null;
	}

	@Override
	public String toString(T target) {
		Date dt = getValorPropriedade(target);
		// A null date is written as eight zeros instead of being formatted.
		if (dt == null) {
			return "00000000";
		}
		// SimpleDateFormat keeps mutable state, so every format and parse locks the same shared
		// instance.
		synchronized (FORMATO_DATA) {
			return FORMATO_DATA.format(dt);
		}
	}

	@Override
	public void fromString(T target, String valor) {
		try {
			Date dt;
			synchronized (FORMATO_DATA) {
				dt = FORMATO_DATA.parse(valor);
			}
			setValorPropriedade(target, dt);
		} catch (ParseException e) {
			// Parse failures are rethrown unchecked, with the offending text in the message.
			throw new RuntimeException("Erro ao converter a data \"" + valor + "\"", e);
		}

	}

}
