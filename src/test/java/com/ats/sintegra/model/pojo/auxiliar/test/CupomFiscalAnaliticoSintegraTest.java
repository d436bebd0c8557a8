/*
 * Checks the analytic receipt record: emission date, the 20-character fabrication serial, the
 * tax-situation code and one accumulated amount written in fixed columns.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalAnaliticoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoTributariaSintegra;

public class CupomFiscalAnaliticoSintegraTest extends AbstractRegistroSintegraTest<CupomFiscalAnaliticoSintegra> {

	/**
	 * The date 14/01/2010 becomes 20100114. The situation code, "F" here, is left-aligned in four
	 * columns, and 1.55 is zero-filled to 000000000155.
	 */
	private static final String EXEMPLO = 
					"60A20100114BE070671200012000041F   000000000155                                                                               ";

	public void testGeracao() {
		CupomFiscalAnaliticoSintegra dado = new CupomFiscalAnaliticoSintegra();
		dado.setDataEmissao(DateUtil.stringParaData("14/01/2010"));
		dado.setNumeroSerieFabricacao("BE070671200012000041");
		dado.setSituacaoTributariaAliquota(TipoSituacaoTributariaSintegra.SUBSTITUICAO_TIBUTARIA.getValorArquivoFiscal());
		dado.setValorAcumuladoTotalizadorParcial(1.55);
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
