/*
 * Unit tests run PagamentoServiceImpl's valida overloads against Pagamento objects built in
 * memory, whose Parcela installments come from the parcela helper. setUp gives each test a new
 * Mockery and service, and tearDown checks that the Mockery's expectations were met, though no
 * test here registers any.
 */
package com.ats.documentofiscal.service.test;

import com.ats.documentofiscal.service.impl.PagamentoServiceImpl;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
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

	public void testValidaSomaParcelasEmCentavos() {
		Pagamento pagamento = new Pagamento();
		pagamento.setData(DateUtil.stringParaData("01/12/2013"));
		pagamento.setParcelas(CollectionUtil.listOf(parcela("01/01/2014", 0.1), parcela("01/02/2014", 0.2)));

		// This overload gets an empty message list, a null argument and 0.3 as the expected total.
		// As doubles, 0.1 + 0.2 is 0.30000000000000004, so the test passes only if valida accepts
		// that difference of less than a cent.
		assertTrue(service.valida(pagamento, "Parcelas em centavos", new ListaMensagens(), null, 0.3));
	}

	public void testValidaEmissaoAposPrimeiraParcela() {
		Pagamento pagamento = new Pagamento();
		// The payment date 15/01/2014 falls after the first due date 01/01/2014, so valida must
		// throw ValidationException; if it returns, fail runs.
		pagamento.setData(DateUtil.stringParaData("15/01/2014"));
		pagamento.setParcelas(CollectionUtil.listOf(parcela("01/01/2014", 1.0), parcela("01/02/2014", 2.0)));

		try {
			service.valida(pagamento, "Emissao apos a primeira parcela");
			fail("A emissao apos a primeira parcela deveria ser rejeitada");
		} catch (ValidationException e) {
			// esperado
		}
	}

	/**
	 * Builds a Parcela with only its due date, parsed from a day-first string, and its value set.
	 */
	private static Parcela parcela(String vencimento, double valor) {
		Parcela parcela = new Parcela();
		parcela.setDataVencimento(DateUtil.stringParaData(vencimento));
		parcela.setValorParcela(valor);
		return parcela;
	}
}
