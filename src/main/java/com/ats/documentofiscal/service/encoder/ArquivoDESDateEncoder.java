/*
 * Encodes dates as two-digit day, two-digit month and four-digit year with no separators, and null
 * as an empty string.
 */
package com.ats.documentofiscal.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Codifica datas no formato DDMMYYYY
 */
public class ArquivoDESDateEncoder implements CampoEncoder<Date> {
	
	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("ddMMyyyy");

	@Override
	public String toString(Date o) {
		if (o == null) {
			return "";
		}
		// SimpleDateFormat is not thread-safe, so calls lock the one shared static instance while
		// formatting.
		synchronized (FORMATO_DATA) {
			return FORMATO_DATA.format(o);
		}
	}

}
