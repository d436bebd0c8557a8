/*
 * Fills all ten H010 fields and checks that the generated line lists them in posicaoInicial order
 * from 2 to 11.
 */
package com.ats.efd.model.pojo.auxiliar.inventario.test;

import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH010RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.framework.util.BigDecimalUtil;

public class RegistroH010RegistroEFDTest extends AbstractRegistroEFDTest<RegistroH010RegistroEFD> {

	/**
	 * Decimals follow each getter's annotation: quantity 1000 gets three places (1000,000), unit
	 * price 1.5 six (1,500000), total 15500 two (15500,00) and a BigDecimal zero two (0,00), while
	 * text fields pass through unchanged.
	 */
	private static final String EXEMPLO = "|H010|PR01|UN|1000,000|1,500000|15500,00|0|X|Teste|1.23.456|0,00|";
	
	/**
	 * Teste geração do registro H010.
	 */
	public void testGeracao() {
		
		RegistroH010RegistroEFD dado = new RegistroH010RegistroEFD();
		
		dado.setCodigoItem("PR01");
		dado.setUnidade("UN");
		dado.setQuantidade(1000); 
		dado.setValorUnitario(1.5);
		dado.setTotalItem(15500);
		dado.setIndicadorPosse("0");
		dado.setCodigoParticipante("X");
		dado.setDescricaoComplementar("Teste");
		dado.setCodigoContaContabil("1.23.456");
		dado.setValorItemIR(BigDecimalUtil.ZERO);
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
