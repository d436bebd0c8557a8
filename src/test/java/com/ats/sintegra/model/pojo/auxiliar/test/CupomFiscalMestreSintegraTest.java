/*
 * Checks the receipt master record, which holds the day's counters and totals for one fiscal
 * printer.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalMestreSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

public class CupomFiscalMestreSintegraTest extends AbstractRegistroSintegraTest<CupomFiscalMestreSintegra> {

	/**
	 * After the serial come 224, then "2D" for the model, then the counters 005430, 005430, 005431
	 * and 003. The two totals follow as 16 digits each: 0000000000000155 and 0000000067022872 for
	 * 670228.72.
	 */
	private static final String EXEMPLO = 
					"60M20100114BE0706712000120000412242D00543000543000543100300000000000001550000000067022872                                     ";

	public void testGeracao() {
		CupomFiscalMestreSintegra dado = new CupomFiscalMestreSintegra();
		dado.setDataEmissao(DateUtil.stringParaData("14/01/2010"));
		dado.setNumeroSerieFabricacao("BE070671200012000041");
		dado.setNumeroOrdemEquipamento(224);
		dado.setModelo(TipoModeloDocumentoFiscalSintegra.CUPOM_FISCAL_ECF);
		dado.setCooInicioDia(5430);
		dado.setCooFinalDia(5430);
		dado.setContadorReducaoZ(5431);
		dado.setContadorReinicioOperacao(3);
		dado.setTotalVendaBruta(1.55);
		// A large total is used so that the 16-digit field is tested with most of its digits
		// filled, not only with a small value.
		dado.setTotalGeral(670228.72);
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
