/*
 * Unit tests of CotacaoCompraBOImpl built with new, outside any container. One test mocks
 * AcessoService with jMock to check the defaults set by inicializaParaExibicao. The other builds a
 * cotação whose validade is one day before its date and expects valida to refuse it.
 */
package com.ats.compra.model.bo.impl.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.compra.model.bo.impl.CotacaoCompraBOImpl;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;

import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Cotação de compra: os valores iniciais de uma nova cotação e a regra da data de validade.
 */
public class CotacaoCompraBOTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testNovaCotacaoComecaHojeNaFilialDoAcesso() {
		Mockery mockery = new Mockery();
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final Filial filial = new Filial();
		mockery.checking(new Expectations() {{
			// oneOf demands exactly one getFilial call; assertIsSatisfied fails otherwise, and the
			// mock also rejects any unexpected call.
			oneOf(acessoService).getFilial();
			will(returnValue(filial));
		}});
		CotacaoCompraBOImpl<CotacaoCompra> bo = new CotacaoCompraBOImpl<CotacaoCompra>();
		bo.setAcessoService(acessoService);

		CotacaoCompra cotacao = new CotacaoCompra();
		bo.inicializaParaExibicao(cotacao);

		mockery.assertIsSatisfied();
		assertEquals(DateUtil.getDataAtual(), cotacao.getDataCotacao());
		// assertSame requires the very instance the mock returned, not an equal copy.
		assertSame(filial, cotacao.getFilial());
	}

	public void testValidadeAnteriorACotacaoRecusada() {
		CotacaoCompra cotacao = new CotacaoCompra();
		// Filial, comprador and one item are set so the data breaks only the date rule: 9 May
		// falls before 10 May.
		cotacao.setFilial(new Filial());
		cotacao.setComprador(new Comprador());
		cotacao.setItensCotacaoCompra(Collections.singletonList(new ItemCotacaoCompra()));
		cotacao.setDataCotacao(DateUtil.stringParaData("10/05/2020"));
		cotacao.setDataValidade(DateUtil.stringParaData("09/05/2020"));
		try {
			// This BO has no AcessoService set, so valida reaches its result without one.
			new CotacaoCompraBOImpl<CotacaoCompra>().valida(cotacao);
			fail("A validade anterior à cotação deve ser recusada");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("data de validade não pode ser inferior"));
		}
	}
}
