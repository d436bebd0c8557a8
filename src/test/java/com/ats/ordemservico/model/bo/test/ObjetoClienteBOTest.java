package com.ats.ordemservico.model.bo.test;

import com.ats.framework.util.ListaMensagens;
import com.ats.ordemservico.model.bo.impl.ObjetoClienteBOImpl;
import com.ats.ordemservico.model.dao.ObjetoClienteDAO;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Runs the real ObjetoClienteBOImpl against a mocked DAO.
 */
public class ObjetoClienteBOTest extends TestCase {

	private Mockery mockery;

	private ObjetoClienteDAO<ObjetoCliente> dao;
	private ObjetoClienteBOImpl<ObjetoCliente> bo;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		dao = mockery.mock(ObjetoClienteDAO.class);
		bo = new ObjetoClienteBOImpl<>();
		bo.setDao(dao);
	}

	/**
	 * A description pasted from a document, with a non-breaking space between its words, is
	 * valid: only a description made up of blanks counts as empty.
	 */
	public void testValidaDescricaoComEspacoNaoSeparavel() {
		final ObjetoCliente objeto = new ObjetoCliente();
		objeto.setDescricao("ESTEPE\u00A0TRASEIRO");

		mockery.checking(new Expectations() {
			{
				allowing(dao).isExisteObjetoCliente(with(any(String.class)), with(aNull(Long.class)));
				will(returnValue(false));
				allowing(dao).valida(objeto);
				will(returnValue(new ListaMensagens()));
			}
		});

		assertTrue(bo.valida(objeto));
	}
}
