package com.ats.financeiro.facade.test;

import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.facade.impl.CartaVelocityHelperImpl;
import com.ats.financeiro.model.pojo.CartaCliente;

import java.util.Collections;

import junit.framework.TestCase;

public class CartaVelocityHelperTest extends TestCase {

	/**
	 * A letter body XMLWorker cannot render fails the download instead of giving an empty PDF.
	 */
	public void testCartaQueNaoRenderizaFalha() throws Exception {
		final CartaCliente carta = new CartaCliente();
		carta.setCorpo("<p>Prezado $NomeCliente</b>");
		final DadoCliente cliente = new DadoCliente();
		cliente.setCliente("Cliente Um");
		try {
			CartaVelocityHelperImpl.velocityClientes(carta, Collections.singleton(cliente));
			fail("PDF vazio devolvido como válido");
		} catch (IllegalStateException e) {
			// esperado
		}
	}
}
