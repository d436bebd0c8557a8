/*
 * Maps each ECF document kind to a TipoOutroDocumentoECF category and to three flags, gnf, grg and
 * cdc, which are fixed per constant and read through getters. Every constant sets gnf to true.
 * Only RELATORIO_GERENCIAL sets grg, and cdc is set on the four kinds from COMPROVANTE_TEF onward.
 */
package com.ats.ecf.model.pojo.enumeration;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOutroDocumentoECF;

public enum TipoDocumentoECF {

	/**
	 * SANGRIA, SUPRIMENTO and DOACAO share the same category and flags, so code that reads only
	 * these getters cannot tell them apart.
	 */
	SANGRIA(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL,  true,  false, false),
	SUPRIMENTO(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL,  true,  false, false),
	DOACAO(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL,  true,  false, false),
	RELATORIO_GERENCIAL(TipoOutroDocumentoECF.RELATORIO_GERENCIAL,  true,  true, false),
	COMPROVANTE_TEF(TipoOutroDocumentoECF.COMPROVANTE_CREDITO_DEBITO, true, false, true),
	COMPROVANTE_TEF_CHEQUE(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL, true, false, true),
	COMPROVANTE_CUPOM_VINCULADO(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL, true, false, true),
	CANCELAMENTO_CUPOM(TipoOutroDocumentoECF.COMPROVANTE_NAO_FISCAL_CANCELAMENTO, true, false, true);

	private final TipoOutroDocumentoECF tipoOutro;
	private final boolean gnf;
	private final boolean grg;
	private final boolean cdc;

	private TipoDocumentoECF(TipoOutroDocumentoECF tipoOutro, boolean gnf, boolean grg, boolean cdc) {
		this.tipoOutro = tipoOutro;
		this.gnf = gnf;
		this.grg = grg;
		this.cdc = cdc;
	}

	public TipoOutroDocumentoECF getTipoOutro() {
		return tipoOutro;
	}

	public boolean isGnf() {
		return gnf;
	}

	public boolean isGrg() {
		return grg;
	}

	public boolean isCdc() {
		return cdc;
	}
}
