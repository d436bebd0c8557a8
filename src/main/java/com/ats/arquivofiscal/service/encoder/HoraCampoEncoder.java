package com.ats.arquivofiscal.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Codificador de hora para campos do arquivo Sintegra.
 *
 */
public class HoraCampoEncoder implements CampoEncoder<Date> {

	/**
	 * O formato de hora utilizado pelo sintegra.
	 */
	private static final DateFormat HORA_FORMAT = new SimpleDateFormat("HHmmss");

	/* (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.CampoEncoder#toString(java.lang.Object)
	 */
	@Override
	public String toString(Date hora) {
		// A null time is written as "000000", keeping the six-digit HHmmss width; 14:05:09 becomes
		// "140509".
		return hora == null ?
				"000000" :
				formatHora(hora);
	}

	private static String formatHora(Date hora) {
		synchronized (HORA_FORMAT) {
			return HORA_FORMAT.format(hora);
		}
	}
}
