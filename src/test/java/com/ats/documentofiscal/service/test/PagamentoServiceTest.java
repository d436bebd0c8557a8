package com.ats.documentofiscal.service.test;

import com.ats.documentofiscal.service.impl.PagamentoServiceImpl;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

import org.jmock.Mockery;

public class PagamentoServiceTest extends TestCase {
	private Mockery mockery;
	private PagamentoServiceImpl<Pagamento> service;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		service = new PagamentoServiceImpl<Pagamento>();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}

	/**
	 * The first call only checks that an empty Pagamento passes validation without throwing. The
	 * second expects valida to give every parcela that has no documento a documento.
	 */
	public void testValida() {
		Pagamento semNada = new Pagamento();

		service.valida(semNada, "Pagamento sem nada");

		Pagamento parcelasSemDocumento = new Pagamento();
		parcelasSemDocumento.setParcelas(CollectionUtil.listOf(new Parcela()));

		service.valida(parcelasSemDocumento, "Parcelas sem documento");

		assertNotNull(parcelasSemDocumento.getParcelas().iterator().next().getDocumento());
	}
}
