/*
 * Calls each of the twelve setters of Registro0200RegistroEFD and passes the record with the
 * expected line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0200RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;

/**
 * Teste para o objeto {@link Registro0200RegistroEFD}.
 *
 */
public class Registro0200RegistroEFDTest extends AbstractRegistroEFDTest<Registro0200RegistroEFD> {
	
	/**
	 * MERCADORIA becomes "00", 18.00 becomes "18,00" with two decimals, and the null CEST leaves
	 * the last field empty, which gives the closing "||".
	 */
	private static final String EXEMPLO = "|0200|PR01|Monitor Shangtsung|1234|AN01|UN|00|NCM01|234|12|3126|18,00||"; //$NON-NLS-1$
	
	public void testGeracao() {
		
		Registro0200RegistroEFD dado = new Registro0200RegistroEFD();
		dado.setCodigoItem("PR01"); //$NON-NLS-1$
		dado.setDescricao("Monitor Shangtsung"); //$NON-NLS-1$
		dado.setCodigoBarra("1234"); //$NON-NLS-1$
		dado.setCodigoAnteriorItem("AN01"); //$NON-NLS-1$
		dado.setUnidade("UN"); //$NON-NLS-1$
		dado.setTipoItem(TipoItemEFD.MERCADORIA);
		dado.setNcm("NCM01"); //$NON-NLS-1$
		dado.setCodigoExIpi("234"); //$NON-NLS-1$
		dado.setCodigoGenero(12);
		dado.setCodigoServico(3126);
		dado.setAliquotaICMS(18.00);
		// Left null so that the field in slot 13, the one tagged with versaoLayout, is expected to
		// be empty.
		dado.setCest(null);
		
		this.assertGeracao(EXEMPLO, dado);
		
	}

}
