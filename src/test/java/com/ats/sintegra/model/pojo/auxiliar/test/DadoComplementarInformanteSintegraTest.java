/*
 * Checks the informant's complementary data record: address, number, district, postal code,
 * contact name and phone.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.sintegra.model.pojo.auxiliar.DadoComplementarInformanteSintegra;

public class DadoComplementarInformanteSintegraTest extends AbstractRegistroSintegraTest<DadoComplementarInformanteSintegra> {

	/**
	 * The number 878 is zero-filled to 00878, and the empty complemento becomes a run of blanks.
	 * The phone, passed as a long, is zero-filled to twelve digits.
	 */
	private static final String EXEMPLO = 
					"11RUA EXEMPLO, 878                  00878                      CENTRO         30000000TESWTE                      003155550123";

	public void testGeracao() {
		DadoComplementarInformanteSintegra dado = new DadoComplementarInformanteSintegra();
		dado.setLogradouro("RUA EXEMPLO, 878");
		dado.setNumero(878);
		// An empty string checks that a blank text field still takes its full width, which keeps
		// the columns after it in place.
		dado.setComplemento("");
		dado.setBairro("CENTRO");
		dado.setCep(30000000);
		dado.setNomeContato("TESWTE");
		dado.setTelefone(3155550123L);

		assertGeracao(EXEMPLO, dado);
	}

}
