/*
 * Unit tests of CreditoBOImpl without a Spring context. Each test builds the BO directly and wires
 * in jMock mocks, or a DummyAcessoService, as its DAO and access service. The tests then drive
 * validation, totalling and generation of liquidations, the available balance, suggestions spread
 * over a list of credits, and saving of liquidations. criaCreditosTeste supplies five credits
 * worth 10 to 50 with nothing used. Tests that set expectations end with assertIsSatisfied, which
 * fails if an atLeast or exactly count was not met.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.impl.CreditoBOImpl;
import com.ats.financeiro.model.dao.CreditoDAO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.impl.DummyAcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class CreditoBOTest
	extends TestCase
{
	private static final Logger logger = Logger.getLogger(CreditoBOTest.class);

	@SuppressWarnings("unchecked")
	public void testValidaPojo()
	{
		CreditoBOImpl<Credito> bo = new CreditoBOImpl<Credito>();

		Mockery mockery = new Mockery();
		// This mock has no expectations, so any call valida makes to the access service fails the
		// test under jMock.
		AcessoService<Permissao> acessoService = mockery
			.mock(AcessoService.class);
		final DAO<Credito, Long> creditoDAO = mockery.mock(DAO.class);

		mockery.checking(new Expectations()
		{
			{
				// The DAO's validation always returns an empty message list, so every rejection
				// here must come from the BO's own checks. atLeast(1) requires the BO to delegate
				// to the DAO at least once.
				atLeast(1).of(creditoDAO).valida(with(any(Credito.class)));
				will(returnValue(new ListaMensagens()));
			};
		});

		bo.setAcessoService(acessoService);
		bo.setDao(creditoDAO);

		Credito cred = new Credito();
		Pessoa pessoa = new Pessoa();
		pessoa.setId(0L);
		cred.setPessoa(pessoa);
		Filial filial = new Filial();
		filial.setId(0L);
		cred.setFilial(filial);
		cred.setCodigo("000000");

		// With no valorCredito or valorUtilizado set, the credit must be rejected.
		assertValidationFailure(bo, cred);

		// Used 101 against a credit of 100 is rejected. Used 0 and used exactly 100, the upper
		// bound, are both accepted.
		cred.setValorCredito(100d);
		cred.setValorUtilizado(101d);
		assertValidationFailure(bo, cred);

		cred.setValorUtilizado(0d);
		bo.valida(cred);
		cred.setValorUtilizado(100d);
		bo.valida(cred);

		mockery.assertIsSatisfied();
	}

	public void testTotalizaLiquidacoes()
	{
		// The override only delegates to super, so calls from this test reach the inherited logic
		// unchanged.
		class TesteBO
			extends CreditoBOImpl<Credito>
		{
			@Override
			public void totalizaLiquidacoes(Credito pojo)
			{
				super.totalizaLiquidacoes(pojo);
			}
		}

		TesteBO bo = new TesteBO();

		Credito cred = new Credito();
		cred.setValorCredito(100d);
		cred.setLiquidacoes(new ArrayList<LiquidacaoCredito>());
		LiquidacaoCredito liq = new LiquidacaoCredito();
		liq.setValorLiquidacao(30d);
		cred.getLiquidacoes().add(liq);
		liq = new LiquidacaoCredito();
		liq.setValorLiquidacao(35d);
		cred.getLiquidacoes().add(liq);

		// Sums valorLiquidacao over the two liquidations, 30 + 35 = 65, into valorUtilizado.
		bo.totalizaLiquidacoes(cred);
		assertEquals(Double.valueOf(65), cred.getValorUtilizado());
	}

	@SuppressWarnings("unchecked")
	public void testGeraLiquidacao()
	{
		CreditoBOImpl<Credito> bo = new CreditoBOImpl<Credito>();

		Mockery mockery = new Mockery();
		// The DAO mock has no expectations, so geraLiquidacao must not touch the DAO.
		bo.setDao(mockery.mock(CreditoDAO.class));
		final AcessoService<Permissao> acessoService = mockery
			.mock(AcessoService.class);
		mockery.checking(new Expectations()
		{
			{
				// The access service must be asked for the access date and for the user at least
				// once each.
				atLeast(1).of(acessoService).getDataAcesso();
				will(returnValue(DateUtil.getDataAtual()));
				atLeast(1).of(acessoService).getUsuario();
				will(returnValue(new Usuario()));
			}
		});
		bo.setAcessoService(acessoService);

		Credito cred = new Credito();
		cred.setValorCredito(100d);
		cred.setValorUtilizado(0d);

		// Each call adds its amount to valorUtilizado: 0 → 10 → 20 → 100. A further 1 would bring
		// it to 101, above the credit of 100, so it must throw ValidationException.
		LiquidacaoCredito liq = bo.geraLiquidacao(cred, 10d);
		assertEquals(Double.valueOf(10), liq.getValorLiquidacao());
		assertEquals(Double.valueOf(10), cred.getValorUtilizado());

		liq = bo.geraLiquidacao(cred, 10d);
		assertEquals(Double.valueOf(10), liq.getValorLiquidacao());
		assertEquals(Double.valueOf(20), cred.getValorUtilizado());

		liq = bo.geraLiquidacao(cred, 80d);
		assertEquals(Double.valueOf(80), liq.getValorLiquidacao());
		assertEquals(Double.valueOf(100), cred.getValorUtilizado());

		try
		{
			liq = bo.geraLiquidacao(cred, 1d);
			fail("Permitiu ultrapassar o total da liquidação.");
		}
		catch (ValidationException e)
		{
			logger.debug("Erro ocorreu conforme o esperado.", e);
		}

		mockery.assertIsSatisfied();
	}

	public void testValorDisponivel()
	{
		CreditoBO<Credito> bo = new CreditoBOImpl<Credito>();

		Credito cred = new Credito();
		cred.setValorCredito(100d);
		cred.setValorUtilizado(0d);

		// The available value is valorCredito minus valorUtilizado, e.g. 100 − 10 = 90 and 100 −
		// 100 = 0.
		assertEquals(Double.valueOf(100), Double.valueOf(bo
			.valorDisponivel(cred)));
		cred.setValorUtilizado(10d);
		assertEquals(Double.valueOf(90), Double.valueOf(bo.valorDisponivel(cred)));
		cred.setValorUtilizado(50d);
		assertEquals(Double.valueOf(50), Double.valueOf(bo.valorDisponivel(cred)));
		cred.setValorUtilizado(90d);
		assertEquals(Double.valueOf(10), Double.valueOf(bo.valorDisponivel(cred)));
		cred.setValorUtilizado(100d);
		assertEquals(Double.valueOf(0), Double.valueOf(bo.valorDisponivel(cred)));
	}

	@SuppressWarnings("unchecked")
	public void testSugereLiquidacoes()
	{
		Mockery mockery = new Mockery();
		CreditoBOImpl<Credito> bo = new CreditoBOImpl<Credito>();
		final Credito creditos[] = criaCreditosTeste();
		final CreditoDAO<Credito> creditoDAO = mockery.mock(CreditoDAO.class);
		mockery.checking(new Expectations()
		{
			{
				// For any filial and person, the DAO hands back the five test credits worth 10,
				// 20, 30, 40 and 50.
				atLeast(1).of(creditoDAO).listaCreditosDisponiveis(
					with(any(Filial.class)), with(any(Pessoa.class)));
				will(returnValue(Arrays.asList(creditos)));
			}
		});
		bo.setDao(creditoDAO);

		Map<Credito, Double> sugestoes = new LinkedHashMap<Credito, Double>();
		// 160 is asked against 150 available. All five credits are used in full and 10 is left
		// over.
		double restante = bo.sugereLiquidacoes(new Pessoa(), 160d, sugestoes);
		assertEquals(Double.valueOf(10), Double.valueOf(restante));
		assertEquals(5, sugestoes.size());

		sugestoes.clear();
		// 40 takes 10 from the first credit, 20 from the second and 10 from the third, leaving 0.
		// The LinkedHashMap keeps insertion order, so keys and values can be compared position by
		// position.
		restante = bo.sugereLiquidacoes(new Pessoa(), 40d, sugestoes);
		assertEquals(Double.valueOf(0), Double.valueOf(restante));
		assertTrue(Arrays.deepEquals(new Double[] { 10d, 20d, 10d }, sugestoes
			.values().toArray()));
		assertTrue(Arrays.deepEquals(Arrays.copyOf(creditos, 3), sugestoes
			.keySet().toArray()));

		// The map is not cleared here. The expected result keeps the earlier three entries and
		// adds a fourth: values 10, 20, 10, 15 for the first four credits.
		restante = bo.sugereLiquidacoes(new Pessoa(), 55d, sugestoes);
		assertEquals(Double.valueOf(0), Double.valueOf(restante));
		assertTrue(Arrays.deepEquals(new Double[] { 10d, 20d, 10d, 15d },
			sugestoes.values().toArray()));
		assertTrue(Arrays.deepEquals(Arrays.copyOf(creditos, 4), sugestoes
			.keySet().toArray()));

		mockery.assertIsSatisfied();
	}

	@SuppressWarnings("unchecked")
	public void testGravaLiquidacoes()
	{
		Mockery mockery = new Mockery();
		CreditoBOImpl<Credito> bo = new CreditoBOImpl<Credito>();
		final Credito creditos[] = criaCreditosTeste();
		final CreditoDAO<Credito> creditoDAO = mockery.mock(CreditoDAO.class);
		// A real DummyAcessoService replaces a mock, so calls to it need no expectations.
		AcessoService<Permissao> acessoService = new DummyAcessoService();
		mockery.checking(new Expectations()
		{
			{
				// altera must run exactly once per credit, five times in all, even though each
				// credit carries two liquidations. valida and buscaPeloPojo may be called any
				// number of times.
				exactly(creditos.length).of(creditoDAO).altera(
					with(any(Credito.class)));

				allowing(creditoDAO).valida(with(any(Credito.class)));
				will(returnValue(new ListaMensagens()));
				allowing(creditoDAO).buscaPeloPojo(with(any(Credito.class)));
				will(MockUtil.echo());
			}
		});
		bo.setDao(creditoDAO);
		bo.setAcessoService(acessoService);

		Collection<LiquidacaoCredito> liqs = new ArrayList<LiquidacaoCredito>();
		for (final Credito cred : creditos)
		{
			for (int i = 0; i != 2; i++)
			{
				LiquidacaoCredito liq = new LiquidacaoCredito();
				liq.setCredito(cred);
				// Each credit is split into two halves, e.g. 30 → 15 + 15, so every credit is
				// fully liquidated. Each liquidation goes into both its credit's list and the
				// collection being saved.
				liq.setValorLiquidacao(cred.getValorCredito() / 2);
				cred.getLiquidacoes().add(liq);
				liqs.add(liq);
			}
		}

		bo.gravaLiquidacoes(liqs);
		mockery.assertIsSatisfied();
	}

	private Credito[] criaCreditosTeste()
	{
		List<Credito> creditos = new ArrayList<Credito>();
		// i runs from 1 to 5, giving ids 1–5 and values 10–50. Every credit has person and filial
		// id 0, code "000000" and an empty liquidation list.
		for (int i = 1; i != 6; i++)
		{
			Credito cred = new Credito();
			Pessoa pessoa = new Pessoa();
			pessoa.setId(0L);
			cred.setPessoa(pessoa);
			Filial filial = new Filial();
			filial.setId(0L);
			cred.setFilial(filial);
			cred.setCodigo("000000");
			cred.setId((long) i);
			cred.setValorCredito(i * 10d);
			cred.setValorUtilizado(0d);
			cred.setLiquidacoes(new ArrayList<LiquidacaoCredito>());

			creditos.add(cred);
		}
		return creditos.toArray(new Credito[creditos.size()]);
	}

	/**
	 * Fails if valida returns normally. The expected ValidationException is only logged.
	 */
	private void assertValidationFailure(CreditoBOImpl<Credito> bo, Credito cred)
	{
		try
		{
			bo.valida(cred);
			fail("A validação aceitou um objeto inválido.");
		}
		catch (ValidationException e)
		{
			logger.info("Conforme esperado, ocorreu erro de validação.", e);
		}
	}
}
