/*
 * Fills a barcode record and checks that the serializer writes the exact 126-character line below.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.sintegra.model.pojo.auxiliar.CodigoBarraSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEanSintegra;

public class CodigoBarraSintegraTest extends AbstractRegistroSintegraTest<CodigoBarraSintegra> {

	/**
	 * The product code "000001" is left-aligned and space-padded, and setBrancos("") still leaves
	 * the trailing columns as spaces.
	 */
	private static final String EXEMPLO = 
					"88EAN13000001        Produto de Teste                                     KG    0123456789123                                 ";

	public void testGeracao() {
		CodigoBarraSintegra dado = new CodigoBarraSintegra();
		dado.setTipoEAN(TipoEanSintegra.EAN_13);
		dado.setCodigoProduto("000001");
		dado.setDescricao("Produto de Teste");
		dado.setUnidade("KG");
		dado.setCodigoBarra("0123456789123");
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
