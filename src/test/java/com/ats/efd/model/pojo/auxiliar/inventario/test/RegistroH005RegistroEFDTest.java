/*
 * Checks the H005 line built from a filled record, with the date, stock total and inventory reason
 * appearing in position order.
 */
package com.ats.efd.model.pojo.auxiliar.inventario.test;

import com.ats.efd.contribuicao.model.pojo.enumeration.MotivoInventarioEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH005RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.framework.util.DateUtil;

public class RegistroH005RegistroEFDTest extends AbstractRegistroEFDTest<RegistroH005RegistroEFD> {

	/**
	 * The date becomes eight digits with no separators, 12345.22 becomes 12345,22 under two
	 * decimals with a comma, and FINAL_PERIODO becomes the two-character code 01.
	 */
	private static final String EXEMPLO = "|H005|30082010|12345,22|01|";
	
	/**
	 * Teste geração do registro H005.
	 */
	public void testGeracao() {
		RegistroH005RegistroEFD dado = new RegistroH005RegistroEFD();
		dado.setData(DateUtil.stringParaData("30/08/2010"));
		dado.setTotalValorEstoque(12345.22); 
		dado.setMotivoInventario(MotivoInventarioEFD.FINAL_PERIODO);
		assertGeracao(EXEMPLO, dado);
	}
}
