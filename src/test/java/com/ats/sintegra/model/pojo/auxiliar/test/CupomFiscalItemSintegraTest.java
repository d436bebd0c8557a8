/*
 * Checks the receipt-item record: model, receipt order number, item order number, product code,
 * quantity and amounts, each written in its fixed columns after the date and the serial.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoTributariaSintegra;

public class CupomFiscalItemSintegraTest extends AbstractRegistroSintegraTest<CupomFiscalItemSintegra> {

	/**
	 * After the serial, "2D" stands for CUPOM_FISCAL_ECF, 5430 becomes 005430 and item 1 becomes
	 * 001. The product code is space-padded to 14 columns, 1.55 shows up as ...155 and the ICMS of
	 * 0.01 as 000000000001.
	 */
	private static final String EXEMPLO = 
					"60I20100114BE0706712000120000412D005430001000102        00000000010000000000000155000000000155F   000000000001                ";

	public void testGeracao() {
		CupomFiscalItemSintegra dado = new CupomFiscalItemSintegra();
		dado.setDataEmissao(DateUtil.stringParaData("14/01/2010"));
		dado.setNumeroSerieFabricacao("BE070671200012000041");
		dado.setModelo(TipoModeloDocumentoFiscalSintegra.CUPOM_FISCAL_ECF);
		dado.setNumeroOrdemCupom(5430);
		dado.setNumeroOrdemItem(1);
		dado.setCodigoProduto("000102");
		dado.setQuantidade(1.0);
		dado.setValorLiquido(1.55);
		dado.setBaseICMS(1.55);
		dado.setSituacaoTributariaAliquota(TipoSituacaoTributariaSintegra.SUBSTITUICAO_TIBUTARIA.getValorArquivoFiscal());
		// setValorICMS is given 0.01 so that the last numeric field, before the blanks, shows the
		// smallest non-zero amount.
		dado.setValorICMS(0.01);
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
