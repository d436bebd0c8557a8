/*
 * Checks that a 1010 record with all nine flags set is generated as EXEMPLO.
 */
package com.ats.efd.model.pojo.auxiliar.outro.test;

import com.ats.efd.model.pojo.auxiliar.outro.Registro1010RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.SimNaoRegistro1010EFD;

public class Registro1010RegistroEFDTest extends AbstractRegistroEFDTest<Registro1010RegistroEFD> {

	private static final String EXEMPLO = "|1010|N|S|N|N|S|N|S|S|N|";

	
	public void testGeracao() {
		
		Registro1010RegistroEFD dado = new Registro1010RegistroEFD();
		// The setters are called in alphabetical order by name, but the expected line follows the
		// field positions: 1100 N, 1200 S, 1300 N, 1390 N, 1400 S, 1500 N, 1600 S, 1700 S, 1800 N.
		dado.setComercioVarejistaCombustivel1300(SimNaoRegistro1010EFD.NAO);
		dado.setDistribuidoraEnergia1500(SimNaoRegistro1010EFD.NAO);
		dado.setEmitiuDocFiscPapel1700(SimNaoRegistro1010EFD.SIM);
		dado.setIndicadorExportacao1100(SimNaoRegistro1010EFD.NAO);
		dado.setInformacaoCreditoIcms1200(SimNaoRegistro1010EFD.SIM);
		dado.setInformouDados1400(SimNaoRegistro1010EFD.SIM);
		dado.setPrestouServicoTransporteAereo1800(SimNaoRegistro1010EFD.NAO);
		dado.setUsinaAcucarAlcool1390(SimNaoRegistro1010EFD.NAO);
		dado.setVendasCartao1600(SimNaoRegistro1010EFD.SIM);

		this.assertGeracao(EXEMPLO, dado);
	}

}
