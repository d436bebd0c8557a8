/*
 * Checks the return or exchange record, which links an entry note to the receipt coupon and the
 * management report it came from.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.DevolucaoTrocaSintegra;

import java.math.BigDecimal;

public class DevolucaoTrocaSintegraTest extends AbstractRegistroSintegraTest<DevolucaoTrocaSintegra> {

	/**
	 * Dates are yyyyMMdd and the series "1A" is padded to three columns. The quantity 12.345 is
	 * written as 0000000012345 (three decimals), while 12.33, 100.21 and 18.04 become 12-digit
	 * fields with two implied decimals, such as 000000010021.
	 */
	private static final String EXEMPLO =
					"88DV201108051A 00012300023420110804001000123        000000001234500023520110806BE123456            88613922000972000000001233000000010021000000001804";

	public void testGeracao() {
		DevolucaoTrocaSintegra dado = new DevolucaoTrocaSintegra(); 
		dado.setDataEmissaoEntrada(DateUtil.stringParaData("05/08/2011"));
		dado.setSerieEntrada("1A");	
		dado.setNumeroNota(123);
		dado.setCooOrigem(234);
		dado.setDataCupom(DateUtil.stringParaData("04/08/2011"));
		dado.setNumeroItem(1);
		dado.setCodigoProduto("000123");
		// BigDecimal built from strings keeps exact decimal digits, so the fixed-point text has no
		// binary rounding to absorb.
		dado.setQuantidade(new BigDecimal("12.345"));
		dado.setCooGerencialDevolucao(235);
		dado.setDataGerencialDevolucao(DateUtil.stringParaData("06/08/2011"));
		dado.setNumeroFabricacaoECF("BE123456");
		// A 14-digit document number fills its whole column span, so the line has no leading zeros
		// there.
		dado.setCnpjCpf(88613922000972L);
		dado.setValorUnit(new BigDecimal("12.33"));
		dado.setBaseICMS(new BigDecimal("100.21"));
		dado.setValorICMS(new BigDecimal("18.04"));

		assertGeracao(EXEMPLO, dado);

	}

}
