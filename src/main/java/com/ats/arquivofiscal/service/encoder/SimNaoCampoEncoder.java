package com.ats.arquivofiscal.service.encoder;

import com.ats.arquivofiscal.service.CampoEncoder;

/**
 * Serviço de codificação de campo booleano para S/N.
 */
public class SimNaoCampoEncoder implements CampoEncoder<Boolean> {

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.CampoEncoder#toString(java.lang.Object)
	 */
	@Override
	public String toString(Boolean valor) {
		// Null becomes one blank, so the field keeps its one-character width.
		return valor == null ? " " : (valor ? "S" : "N");
	}

}
