/*
 * Builds an F550 record with PIS and COFINS totals and checks that it generates the exact line
 * EXEMPLO. Whole amounts such as 1400 are expected as 1400,00, and rates such as 5 as 5,0000.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF550RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

public class RegistroF550RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroF550RegistroEFDContribuicao> {

	private final static String EXEMPLO = "|F550|1400,00|70|0,00|1400,00|5,0000|70,00|70|0,00|1400,00|8,0000|112,00|55|1201|||";

	public void testGeracao() {

		RegistroF550RegistroEFDContribuicao dado = new RegistroF550RegistroEFDContribuicao();

		// codigoFilial is set but never shows in EXEMPLO.
		dado.setCodigoFilial("00000008");
		dado.setTotalReceitaAuferida(new BigDecimal(1400));
		dado.setCstPis("70");
		dado.setDescontoBasePis(BigDecimalUtil.ZERO);
		dado.setBasePis(new BigDecimal(1400));
		// The figures agree with each other. Base 1400 at rate 5 gives PIS 70, and at rate 8 gives
		// COFINS 112. The test sets these results directly instead of deriving them.
		dado.setAliquotaPis(new BigDecimal(5));
		dado.setValorPis(new BigDecimal(70));

		dado.setCstCofins("70");
		dado.setDescontoBaseCofins(BigDecimalUtil.ZERO);
		dado.setBaseCofins(new BigDecimal(1400));
		dado.setAliquotaCofins(new BigDecimal(8));
		dado.setValorCofins(new BigDecimal(112));
		dado.setCodigoModelo("55");
		dado.setCfop("1201");
		// These two nulls become the two empty fields that end EXEMPLO.
		dado.setCodigoContaContabil(null);
		dado.setInformacaoComplementar(null);

		assertGeracao(EXEMPLO, dado);
	}
}
