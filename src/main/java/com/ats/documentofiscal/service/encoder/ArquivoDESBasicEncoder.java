/*
 * Encodes any field value as its toString text, writing an empty string for null instead.
 */
package com.ats.documentofiscal.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

/**
 *	Codifica objetos de forma simples
 */
public class ArquivoDESBasicEncoder implements CampoEncoder<Object> {

	@Override
	public String toString(Object o) {
		return (o == null ? "" : o.toString());
	}

}
