/*
 * Encodes a Date as a six-digit 24-hour time for EFD fields, so 14:05:09 becomes "140509" and null
 * becomes an empty string.
 */
package com.ats.efd.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@link CampoEncoder} de hora para o arquivo EFD
 *
 */
public class HoraEFDCampoEncoder implements CampoEncoder<Date> {

	private static final DateFormat HORA_FORMAT = new SimpleDateFormat("HHmmss");

	@Override
	public String toString(Date o) {
		// Each call clones the shared formatter and uses its own copy, because SimpleDateFormat is
		// not thread-safe.
		return o == null ? "" : ((DateFormat) HORA_FORMAT.clone()).format(o);
	}

}
