/*
 * Checks the pipe-delimited line produced for an H001 record whose movement indicator says the
 * block has no data.
 */
package com.ats.efd.model.pojo.auxiliar.inventario.test;

import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroH001RegistroEFDTest extends AbstractRegistroEFDTest<RegistroH001RegistroEFD> {

	/**
	 * The single field, at position 2, shows NAO_INFORMADOS written as 1, the code for a block
	 * without data.
	 */
	private static final String EXEMPLO = "|H001|1|";
	
	/**
	 * Teste geração do registro H001.
	 */
	public void testGeracao() {
		RegistroH001RegistroEFD dado = new RegistroH001RegistroEFD();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		assertGeracao(EXEMPLO, dado);
	}
	
}
