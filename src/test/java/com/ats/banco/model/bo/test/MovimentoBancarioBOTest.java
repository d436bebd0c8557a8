/*
 * Tests how MovimentoBancarioBOImpl validates bank movements and keeps running balances, using
 * jMock doubles for the access service, the bank parameters and the DAO. setUp wires the doubles
 * into the BO. Every test first registers the permissive defaults in expectationsPadrao. The
 * balance tests also call expectationsSaldo, which backs the DAO with the list movimentos, kept
 * sorted by date and then id, so balances are read from its last element. tearDown checks that
 * every expectation was met, so an atLeast(1) DAO call that the BO never makes fails the test.
 */
package com.ats.banco.model.bo.test;

import com.ats.banco.dao.MovimentoBancarioDAO;
import com.ats.banco.model.bo.impl.MovimentoBancarioBOImpl;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class MovimentoBancarioBOTest extends TestCase {
	private Mockery mockery;
	private MovimentoBancarioBOImpl<MovimentoBancario> bo;
	private AcessoService<Permissao> acessoService;
	private ParametroBanco parametroBanco;
	private MovimentoBancarioDAO<MovimentoBancario> movimentoBancarioDAO;
	private Date inicioTempos;
	private Date finalTempos;
	private ContaBancaria contaBancaria;
	private TipoLancamentoBanco tipoLancamento;
	/**
	 * Id handed out by the inclui double. A long field starts at 0 and is incremented on each
	 * insert, so ids follow insertion order and break ties between movements on the same date.
	 */
	private long proximoId;
	/**
	 * Plays the DAO's stored rows for the balance tests. It is kept sorted after every insert or
	 * update.
	 */
	private List<MovimentoBancario> movimentos;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		this.bo = new MovimentoBancarioBOImpl<>();
		this.acessoService = mockery.mock(AcessoService.class);
		this.parametroBanco = mockery.mock(ParametroBanco.class);
		this.movimentoBancarioDAO = mockery.mock(MovimentoBancarioDAO.class);
		// getDataInicio/FimLancamentoBancario return these bounds, so every movement date used in
		// the tests falls inside the allowed period.
		this.inicioTempos = DateUtil.stringParaData("01/01/1900");
		this.finalTempos = DateUtil.stringParaData("31/12/2999");
		
		this.contaBancaria = new ContaBancaria();
		this.contaBancaria.setId(1L);
		
		this.tipoLancamento = new TipoLancamentoBanco();
		this.tipoLancamento.setId(1L);
		// The defaults ask for no cost centre, document or cash account. setUp runs before each
		// test, so one test's override of this shared type does not carry into the next.
		this.tipoLancamento.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
		this.tipoLancamento.setExigeDocumento(false);
		this.tipoLancamento.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
		
		bo.setAcessoService(acessoService);
		bo.setParametroBanco(parametroBanco);
		bo.setDao(movimentoBancarioDAO);
	}
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// This check runs after each test and reports any atLeast(1) expectation that was never
		// invoked.
		mockery.assertIsSatisfied();
	}
	
	/**
	 * A 10.00 credit with no split under a NUNCA type must pass valida without throwing. Only the
	 * default expectations are set, so any other DAO call would be an unexpected invocation and
	 * fail the test.
	 */
	public void testValidacaoRateio() throws ParseException {
		expectationsPadrao();
		
		MovimentoBancario mov = new MovimentoBancario();
		mov.setContaBancaria(contaBancaria);
		mov.setDataMovimento(DateUtil.stringParaData("01/01/2014"));
		mov.setTipoLancamentoBanco(tipoLancamento);
		mov.setDocumentoBanco("");
		mov.setDebitoCredito(TipoDebCred.CREDITO);
		mov.setValorMovimento(10.0);
		
		bo.valida(mov);
	}

	/**
	 * A type that always asks for cost centres takes a movement split between two of them.
	 */
	public void testRateioEntreDoisCentrosDeCusto() throws ParseException {
		expectationsPadrao();
		tipoLancamento.setInformaCentroCusto(NuncaSempreOpcional.SEMPRE);
		List<RateioCentroCusto> rateios = new ArrayList<>();
		// The parts 6 + 4 add up to the movement value of 10.0.
		for (String valor : new String[] { "6", "4" }) {
			RateioCentroCusto rateio = new RateioCentroCusto();
			rateio.setValor(new BigDecimal(valor));
			rateios.add(rateio);
		}

		MovimentoBancario mov = new MovimentoBancario();
		mov.setContaBancaria(contaBancaria);
		mov.setDataMovimento(DateUtil.stringParaData("01/01/2014"));
		mov.setTipoLancamentoBanco(tipoLancamento);
		mov.setDocumentoBanco("");
		mov.setDebitoCredito(TipoDebCred.CREDITO);
		mov.setValorMovimento(10.0);
		mov.setRateioCentroCusto(rateios);

		bo.valida(mov);
	}
	
	/**
	 * Running balance over same-day inserts: 10, then 10 + 15 = 25, then 25 - 7 = 18. The
	 * retroactive 20 credit on 01/01 sorts before all three, so the final balance is 38 only if
	 * the later movements are recomputed and saved through altera.
	 */
	public void testSaldoComum() {
		expectationsPadrao();
		expectationsSaldo();
		
		MovimentoBancario primeiro = criaMovimento("15/01/2014", TipoDebCred.CREDITO, 10.0);
		bo.inclui(primeiro);
		assertEquals(1, movimentos.size());
		assertEquals(Double.valueOf(10.0), CollectionUtil.ultimo(movimentos).getSaldo());
		
		MovimentoBancario segundo = criaMovimento("15/01/2014", TipoDebCred.CREDITO, 15.0);
		bo.inclui(segundo);
		assertEquals(2, movimentos.size());
		// The earlier movement is primeiro: same date with id 0, so it sorts just before segundo.
		assertEquals(Double.valueOf(10.0), bo.getSaldoMovimentoAnterior(segundo));
		assertEquals(Double.valueOf(25.0), CollectionUtil.ultimo(movimentos).getSaldo());
		
		bo.inclui(criaMovimento("15/01/2014", TipoDebCred.DEBITO, 7.0));
		assertEquals(3, movimentos.size());
		assertEquals(Double.valueOf(18.0), CollectionUtil.ultimo(movimentos).getSaldo());
		
		MovimentoBancario retroativo = criaMovimento("01/01/2014", TipoDebCred.CREDITO, 20.0);
		bo.inclui(retroativo);
		assertEquals(4, movimentos.size());		
		assertFalse("Inseriu o movimento retroativo fora de ordem.", CollectionUtil.ultimo(movimentos).equals(retroativo));
		assertEquals(Double.valueOf(38.0), CollectionUtil.ultimo(movimentos).getSaldo());
	}
	
	/**
	 * The reconciled balance grows only with movements marked conciliado, while the plain balance
	 * grows with all of them: 10/0, 15/5, 30/5, then 50/25.
	 */
	public void testSaldoConciliado() {
		expectationsPadrao();
		expectationsSaldo();
		
		bo.inclui(criaMovimento("15/01/2014", TipoDebCred.CREDITO, 10.0));
		assertEquals(1, movimentos.size());
		assertEquals(Double.valueOf(10.0), CollectionUtil.ultimo(movimentos).getSaldo());
		assertEquals(Double.valueOf(0.0), CollectionUtil.ultimo(movimentos).getSaldoConciliado());
		
		bo.inclui(criaConciliado("15/01/2014", TipoDebCred.CREDITO, 5.0));
		assertEquals(2, movimentos.size());
		assertEquals(Double.valueOf(15.0), CollectionUtil.ultimo(movimentos).getSaldo());
		assertEquals(Double.valueOf(5.0), CollectionUtil.ultimo(movimentos).getSaldoConciliado());
		
		bo.inclui(criaMovimento("15/01/2014", TipoDebCred.CREDITO, 15.0));
		assertEquals(3, movimentos.size());
		assertEquals(Double.valueOf(30.0), CollectionUtil.ultimo(movimentos).getSaldo());
		assertEquals(Double.valueOf(5.0), CollectionUtil.ultimo(movimentos).getSaldoConciliado());
		
		bo.inclui(criaConciliado("15/01/2014", TipoDebCred.CREDITO, 20.0));
		assertEquals(4, movimentos.size());
		assertEquals(Double.valueOf(50.0), CollectionUtil.ultimo(movimentos).getSaldo());
		assertEquals(Double.valueOf(25.0), CollectionUtil.ultimo(movimentos).getSaldoConciliado());
	}

	private MovimentoBancario criaConciliado(String noDia, TipoDebCred debitoCredito, double valendo) {
		MovimentoBancario mov = criaMovimento(noDia, debitoCredito, valendo);
		mov.setConciliado(true);
		return mov;
	}
	/**
	 * Every movement shares the fixture's account and launch type, so a test's change to
	 * tipoLancamento applies to every movement it builds.
	 */
	private MovimentoBancario criaMovimento(String noDia, TipoDebCred debitoCredito, double valendo) {
		MovimentoBancario mov = new MovimentoBancario();
		mov.setContaBancaria(contaBancaria);
		mov.setDataMovimento(DateUtil.stringParaData(noDia));
		mov.setTipoLancamentoBanco(tipoLancamento);
		mov.setDocumentoBanco("");
		mov.setDebitoCredito(debitoCredito);
		mov.setValorMovimento(valendo);
		return mov;
	}
	/**
	 * allowing permits any number of calls, including none, so these defaults never make tearDown
	 * fail.
	 */
	private void expectationsPadrao() {
		mockery.checking(new Expectations() {{
			allowing(acessoService).getUsuario();
			will(returnValue(new Usuario()));	
			allowing(acessoService).getFilial();
			will(returnValue(new Filial()));
			
			allowing(parametroBanco).getDataInicioLancamentoBancario(with(any(Filial.class)));
			will(returnValue(inicioTempos));
			allowing(parametroBanco).getDataFimLancamentoBancario(with(any(Filial.class)));
			will(returnValue(finalTempos));
			
			allowing(movimentoBancarioDAO).flush();		
			allowing(movimentoBancarioDAO).buscaPeloPojo(with(any(MovimentoBancario.class)));	
			will(MockUtil.echo());
		}});
	}
	
	@SuppressWarnings("unchecked")
	private void expectationsSaldo() {
		// Orders by movement date with nulls first, then by id. For example, ids 0 and 1 on 15/01
		// keep that order, and a later id dated 01/01 sorts ahead of both.
		final Ordering<MovimentoBancario> ordering = Ordering.natural().nullsFirst().onResultOf(new Function<MovimentoBancario, Date>() {
			@Override
			public Date apply(MovimentoBancario mov) {
				return mov.getDataMovimento();
			}
		}).compound(Ordering.natural().onResultOf(new Function<MovimentoBancario, Long>() {
			@Override
			public Long apply(MovimentoBancario mov) {
				return mov.getId();
			}
		}));
		
		// A new list for each test that calls this method, so stored movements never carry over
		// between tests.
		movimentos = new ArrayList<>();
		mockery.checking(new Expectations() {{
			// Inclui um novo movimento bancário
			atLeast(1).of(movimentoBancarioDAO).inclui(with(any(MovimentoBancario.class)));
			will(MockUtil.executeFunction("Inclui o movimento", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					MovimentoBancario mov = (MovimentoBancario) inv.getParameter(0);
					// Post-increment: this movement gets the current value, and the next one gets
					// the value plus one.
					mov.setId(proximoId ++);
					movimentos.add(mov);
					// Sorting after each insert keeps list positions equal to date and id order,
					// which the previous and later lookups below depend on.
					Collections.sort(movimentos, ordering);
					return null;
				}
			}));
			
			// Altera um movimento existente
			atLeast(1).of(movimentoBancarioDAO).altera(with(any(MovimentoBancario.class)));
			will(MockUtil.executeFunction("Inclui o movimento", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					MovimentoBancario mov = (MovimentoBancario) inv.getParameter(0);
					// Remove, re-add and re-sort moves the updated movement to its new place if
					// its date changed. remove finds the movement through
					// MovimentoBancario.equals.
					movimentos.remove(mov);
					movimentos.add(mov);
					Collections.sort(movimentos, ordering);
					return null;
				}
			}));
			
			// Busca movimento bancário anterior
			atLeast(1).of(movimentoBancarioDAO).buscaMovimentoAnterior(with(any(MovimentoBancario.class)));
			will(MockUtil.executeFunction("Busca movimento anterior", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					MovimentoBancario mov = (MovimentoBancario) inv.getParameter(0);
					return CollectionUtil.anterior(movimentos, mov);
				}
			}));
			
			//Busca movimentos posteriores
			atLeast(1).of(movimentoBancarioDAO).buscaMovimentosPosteriores(with(any(MovimentoBancario.class)));
			will(MockUtil.executeFunction("Busca movimentos posteriores", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					MovimentoBancario mov = (MovimentoBancario) inv.getParameter(0);
					// indexOf also uses equals. It gives -1 for a movement not stored yet, and
					// that case gets an empty list.
					int idx = movimentos.indexOf(mov);
					
					// The tail is copied rather than returned as a subList view, because the BO's
					// altera calls change the backing list while it walks the result. For example,
					// for [a, b, c] and b the result is [c].
					return (idx == -1) ? Collections.<MovimentoBancario>emptyList()
							: new ArrayList<MovimentoBancario>(movimentos.subList(idx + 1, movimentos.size()));
				}
			}));
		}});
	}
}
