/*
 * JUnit 3 test of StatusRetornoCartao. It checks isFinalizado on one non-final constant and one
 * final constant, then checks that every status returned by statusFinalizados() reports
 * isFinalizado as true.
 */
package com.ats.financeiro.model.pojo.enumeration.test;

import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusRetornoCartaoTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(StatusRetornoCartaoTest.class);

	public void testIsFinalizado() {
		assertFalse(StatusRetornoCartao.CONFIRMACAO_NAO_ENCONTRADA.isFinalizado());
		assertTrue(StatusRetornoCartao.FINALIZADO_ANTECIPADO.isFinalizado());
	}

	public void testStatusFinalizados() {
		logger.debug("Status finalizados: {}", StatusRetornoCartao.statusFinalizados());
		// The loop passes without asserting anything if statusFinalizados() is empty. The debug
		// log above shows which statuses were returned.
		for (final StatusRetornoCartao status : StatusRetornoCartao.statusFinalizados())
			assertTrue("Status não é finalizado: " + status, status.isFinalizado());
	}
}
