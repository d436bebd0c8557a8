/*
 * Tests UsuarioHelperImpl's discount handling against a GenericDialogoManutencaoBean holding a
 * fresh Usuario, with the JSF FacesContext, ExternalContext and servlet request replaced by jMock
 * mocks. setUp registers the mocked FacesContext globally and wires the helper to the bean.
 * tearDown removes that registration and verifies the mock expectations after each test.
 */
package com.ats.framework.view.helper.acesso.test;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.acesso.impl.UsuarioHelperImpl;
import com.ats.framework.view.mock.FacesMockUtil;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;

public class UsuarioHelperTest extends TestCase {

	private Mockery mockery;
	private UsuarioHelperImpl<DialogoManutencaoBean, Usuario> helper;
	private GenericDialogoManutencaoBean<Usuario, CadastroFacade<Usuario>, FormHelper<StandardDialogoManutencaoBean, Usuario>> bean;

	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;
	private HttpServletRequest request;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();

		facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
		externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);

		mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));

		// Makes the mock the current FacesContext, so helper and bean code that looks it up gets
		// the mock, and FacesMockUtil.cleanup undoes this in tearDown.
		FacesMockUtil.registerFacesContext(facesContext);

		request = mockery.mock(HttpServletRequest.class);

		helper = new UsuarioHelperImpl<DialogoManutencaoBean, Usuario>();

		bean = new GenericDialogoManutencaoBean<Usuario, CadastroFacade<Usuario>, FormHelper<StandardDialogoManutencaoBean, Usuario>>();
		bean.setInicializado(true);
		bean.setPojo(new Usuario());
		helper.setBean(bean);

		// Uses allowing rather than one-off expectations, so a test that never reads the request
		// still passes assertIsSatisfied.
		mockery.checking(new Expectations() {
			{
				allowing(externalContext).getRequest();
				will(returnValue(request));

				// Both the attribute and the parameter named resetarDialogo return null, so
				// neither source holds a value whichever one the code reads.
				allowing(request).getAttribute("resetarDialogo");
				will(returnValue(null));

				allowing(request).getParameter("resetarDialogo");
				will(returnValue(null));
			}
		});
	}

	@Override
	@After
	public void tearDown() {
		FacesMockUtil.cleanup();
		// Cleanup runs first, so the registered FacesContext is released even when the expectation
		// check fails.
		mockery.assertIsSatisfied();
	}

	public void testGetTrataCampoDesconto() {
		bean.getPojo().setVendedor(new Vendedor());
		bean.getPojo().setPercMaxDesconto(10.0);

		helper.getTrataCampoDesconto();

		// After the call, the user's limit must equal the one held by the attached Vendedor.
		assertEquals(bean.getPojo().getVendedor().getPercentualMaxDesconto(),
				bean.getPojo().getPercMaxDesconto());

		// With no Vendedor attached, the 10.0 set on the user must stay unchanged.
		bean.getPojo().setVendedor(null);
		bean.getPojo().setPercMaxDesconto(10.0);

		helper.getTrataCampoDesconto();

		assertEquals(new Double(10.0), bean.getPojo().getPercMaxDesconto());
	}

	/**
	 * A user without a maximum discount, shown after one with 12.5, must be saved without a
	 * discount.
	 */
	public void testProcessaParaExibicaoSemDesconto() {
		bean.getPojo().setPercMaxDesconto(12.5);
		helper.processaParaExibicao();

		// The same helper handles both users, so any value it kept from the first
		// processaParaExibicao would show up in the second user's save.
		bean.setPojo(new Usuario());
		helper.processaParaExibicao();
		helper.processaParaGravacao();

		assertNull(bean.getPojo().getPercMaxDesconto());
	}
}
