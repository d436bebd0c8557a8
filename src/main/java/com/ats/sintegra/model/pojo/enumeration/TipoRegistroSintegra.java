/*
 * Maps each record type to the two-digit code that starts its line and identifies it in totals.
 * The test's expected totalization line begins with "90" and lists its counts under codes such as
 * "50", "54" and "75", each taken from these constants.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoRegistroSintegra implements ValorCampoArquivoFiscal {
	/**
	 * Constants are declared in ascending order of code.
	 */
	MESTRE_ESTABELECIMENTO        ("10"),
	COMPLEMENTARES_INFORMANTE     ("11"),
	NOTA_FISCAL                   ("50"),
	NOTA_FISCAL_IPI               ("51"),
	SUBSTITUICAO_TRIBUTARIA       ("53"),
	PRODUTO                       ("54"),
	GNRE                          ("55"),
	CUPOM_FISCAL                  ("60"),
	BILHETE                       ("61"),
	NOTA_FISCAL_SERVICO_TRANSPORTE("70"),
	INVENTARIO                    ("74"),
	CODIGO_PRODUTO                ("75"),
	ADICIONAL                     ("88"),
	TOTALIZACAO                   ("90"),
	CONTAGEM_GERAL                ("99");
	
	private final String valorSintegra;
	
	private TipoRegistroSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
