/*
 * Checks the daily product summary record: date, serial, product code, quantity, totals, tax
 * situation and ICMS, written in fixed columns.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoTributariaSintegra;

public class CupomFiscalResumoDiarioSintegraTest extends AbstractRegistroSintegraTest<CupomFiscalResumoDiarioSintegra> {

	/**
	 * The quantity 1.0 is written as 0000000001000, with three implied decimal places. Both 1.55
	 * totals are written as 0000000000000155, and the "F" code is padded to four columns before
	 * the ICMS value.
	 */
	private static final String EXEMPLO = 
					"60D20100114BE070671200012000041000102        000000000100000000000000001550000000000000155F   0000000000001                   ";

	public void testGeracao() {
		CupomFiscalResumoDiarioSintegra dado = new CupomFiscalResumoDiarioSintegra();
		dado.setDataEmissao(DateUtil.stringParaData("14/01/2010"));
		dado.setNumeroSerieFabricacao("BE070671200012000041");
		dado.setCodigoProduto("000102");
		dado.setQuantidade(1.0);
		dado.setTotalValor(1.55);
		dado.setTotalBaseCalculo(1.55);
		dado.setSituacaoTributariaAliquota(TipoSituacaoTributariaSintegra.SUBSTITUICAO_TIBUTARIA.getValorArquivoFiscal());
		// An ICMS of 0.01 shows up as the final ...0001, which checks that rounding to cents keeps
		// a one-cent value.
		dado.setTotalICMS(0.01);
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
