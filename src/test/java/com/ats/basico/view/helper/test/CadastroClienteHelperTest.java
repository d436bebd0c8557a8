/*
 * Tests CadastroClienteHelperImpl with a jMock backing bean whose getPojo returns a shared
 * Cliente. setUp injects the mock into the helper, and tearDown checks that every expectation was
 * met.
 */
package com.ats.basico.view.helper.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.view.helper.impl.CadastroClienteHelperImpl;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CadastroClienteHelperTest extends TestCase {

	private Mockery mockery;
	private CadastroClienteHelperImpl<StandardDialogoManutencaoBean<Cliente, FormHelper<?, Cliente>>, Cliente> helper;
	private StandardDialogoManutencaoBean<Cliente, FormHelper<?, Cliente>> backingBean;
	private Cliente cliente;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();

		helper = new CadastroClienteHelperImpl<StandardDialogoManutencaoBean<Cliente, FormHelper<?, Cliente>>, Cliente>();

		// jMock mocks the raw class, so the generic type is not checked here.
		backingBean = mockery.mock(StandardDialogoManutencaoBean.class);
		helper.setBean(backingBean);

		cliente = new Cliente();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if getPojo was never called, because the expectation demands at least one
		// call.
		mockery.assertIsSatisfied();
	}

	// #####################################
	// ##### TESTES DOS MÉTODOS
	// #####################################

	public void testGetContribuinteICMS() {
		// The expectation must be registered before the helper reads the pojo, or the mock rejects
		// the call.
		expectBackingBeanRetornandoCliente();

		// Each setter changes the same Cliente that the mock returns, so the next helper call sees
		// the new flag.
		cliente.setContribuinteICMS(Boolean.TRUE);
		assertTrue(helper.getContribuinteICMS());
		
		cliente.setContribuinteICMS(Boolean.FALSE);
		assertFalse(helper.getContribuinteICMS());
		
		// A null flag must read as true, so a client with no value set counts as an ICMS taxpayer.
		cliente.setContribuinteICMS(null);
		assertTrue(helper.getContribuinteICMS());
	}

	// #####################################
	// ##### CRIAÇÃO DOS EXPECTS
	// #####################################

	private void expectBackingBeanRetornandoCliente() {
		mockery.checking(new Expectations() {
			{
				// The test calls getContribuinteICMS three times and does not fix how often the
				// helper reads the pojo, so at least one call is allowed.
				atLeast(1).of(backingBean).getPojo();
				will(returnValue(cliente));
			}
		});
	}

}
