/*
 * Fills a product-code record with two dates and tax rates and compares the serialized line with
 * the expected text.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;

public class CodigoProdutoSintegraTest extends AbstractRegistroSintegraTest<CodigoProdutoSintegra> {

	private static final String EXEMPLO = 
					"752010010120100131000078        63021000LEN\u00c7OL JG CASAL EST LARANJA                          UN    000001800000000000000000000";

	public void testGeracao() {
		CodigoProdutoSintegra dado = new CodigoProdutoSintegra();
		dado.setDataInicial(DateUtil.stringParaData("01/01/2010"));
		dado.setDataFinal(DateUtil.stringParaData("31/01/2010"));
		dado.setCodigoProduto("000078");
		dado.setCodigoNCM("63021000");
		dado.setDescricao("LENÇOL JG CASAL EST LARANJA");
		dado.setUnidade("UN");
		dado.setAliquotaIpi(0.0);
		// The 18.0 rate appears as 1800 after five zeros, two implied decimal places and no
		// separator.
		dado.setAliquotaIcms(18.0);
		dado.setReducaoBaseICMS(0.0);
		dado.setBaseSubstituicaoTributaria(0.0);

		assertGeracao(EXEMPLO, dado);
	}

}
