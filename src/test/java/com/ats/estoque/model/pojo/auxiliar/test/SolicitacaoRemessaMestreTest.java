/*
 * Checks that SolicitacaoRemessaMestre orders requests by the numeric value of their code.
 */
package com.ats.estoque.model.pojo.auxiliar.test;

import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;

import junit.framework.TestCase;

public class SolicitacaoRemessaMestreTest extends TestCase {

	/**
	 * Request 9 comes before request 10, as numbers do.
	 */
	public void testOrdemNumericaDoCodigo() {
		SolicitacaoRemessaMestre nove = new SolicitacaoRemessaMestre();
		nove.setCodigoSolicitacao(9);
		SolicitacaoRemessaMestre dez = new SolicitacaoRemessaMestre();
		dez.setCodigoSolicitacao(10);

		// Compared as text, "10" would come before "9"; numerically 9 < 10, so the result must be
		// negative.
		assertTrue(nove.compareTo(dez) < 0);
	}
}
