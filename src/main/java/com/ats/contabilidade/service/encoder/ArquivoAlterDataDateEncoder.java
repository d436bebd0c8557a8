/*
 * Field encoder that writes dates as day/month/four-digit year, turning null into an empty string.
 */
package com.ats.contabilidade.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArquivoAlterDataDateEncoder implements CampoEncoder<Date> {
	
	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	public String toString(Date data) {
		if (data == null) {
			return "";
		}
		// SimpleDateFormat keeps mutable internal state, so the shared static instance is locked
		// while formatting to avoid corrupt output under concurrent calls.
		synchronized (FORMATO_DATA) {
			return FORMATO_DATA.format(data);
		}
	}

}
