/*
 * Field encoder that writes any value via toString, turning null into an empty string.
 */
package com.ats.contabilidade.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

public class ArquivoAlterDataBasicEncoder implements CampoEncoder<Object> {

	@Override
	public String toString(Object objeto) {
		return objeto == null ? "" : objeto.toString();
	}

}
