/*
 * Fills every field of a 0200 item record and checks the generated line, which mixes plain strings
 * with an enum code, an integer and a decimal rate.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0200RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;

public class Registro0200RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0200RegistroEFDContribuicao> {

	private static final String EXEMPLO =
			"|0200|PR01|Monitor Shangtsung|1234|AN01|UN|00|NCM01|234|12|3126|18,00|";

	public void testGeracao() {

		final Registro0200RegistroEFDContribuicao dado = new Registro0200RegistroEFDContribuicao();
		dado.setCodigoItem("PR01");
		dado.setDescricao("Monitor Shangtsung");
		dado.setCodigoBarra("1234");
		dado.setCodigoAnteriorItem("AN01");
		dado.setUnidade("UN");
		dado.setTipoItem(TipoItemEFD.MERCADORIA);
		dado.setNcm("NCM01");
		dado.setCodigoExIpi("234");
		dado.setCodigoGenero(12);
		dado.setCodigoServico("3126");
		// The rate 18d is expected as 18,00, with a comma separator and two decimal places, and
		// MERCADORIA appears as 00.
		dado.setAliquotaICMS(18d);

		this.assertGeracao(Registro0200RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
