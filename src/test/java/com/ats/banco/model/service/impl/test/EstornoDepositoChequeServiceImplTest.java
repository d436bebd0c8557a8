/*
 * Runs the reversal of a cheque deposit through a real DepositoChequeBOImpl whose collaborators
 * are all jMock mocks, so the BO's own logic is what gets exercised. Every test starts from one
 * shared fixture: deposit 10, dated 10/03/2015, with two QUITADO cheques and a link to one bank
 * movement. Each test calls preencheCampos with a map keyed by deposit id. It then checks either
 * the exact set of mock calls and the resulting object state, or that a ValidationException is
 * thrown.
 */
package com.ats.banco.model.service.impl.test;

import com.ats.banco.dao.DepositoChequeDAO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.impl.DepositoChequeBOImpl;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.DepositoChequeMovBanco;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.service.impl.EstornoDepositoChequeServiceImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Reversal of a cheque deposit through the service and the deposit BO it hands the deposit to.
 */
public class EstornoDepositoChequeServiceImplTest extends TestCase {

	private Mockery mockery;
	private DepositoChequeDAO<DepositoCheque> dao;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ParametroBanco parametroBanco;
	private EstornoDepositoChequeServiceImpl servico;
	private DepositoCheque deposito;
	private ChequeRecebido cheque1;
	private ChequeRecebido cheque2;
	private MovimentoBancario movimento;

	/**
	 * mock(Class) returns the raw interface type, and assigning it to the generic fields is the
	 * unchecked conversion being silenced.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		dao = mockery.mock(DepositoChequeDAO.class);
		chequeRecebidoBO = mockery.mock(ChequeRecebidoBO.class);
		movimentoBancarioBO = mockery.mock(MovimentoBancarioBO.class);
		parametroBanco = mockery.mock(ParametroBanco.class);
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);

		DepositoChequeBOImpl<DepositoCheque> bo = new DepositoChequeBOImpl<DepositoCheque>();
		bo.setDao(dao);
		bo.setChequeRecebidoBO(chequeRecebidoBO);
		bo.setMovimentoBancarioBO(movimentoBancarioBO);
		bo.setParametroBanco(parametroBanco);
		bo.setAcessoService(acessoService);

		servico = new EstornoDepositoChequeServiceImpl();
		servico.setDepositoChequeBO(bo);

		cheque1 = cheque(1L);
		cheque2 = cheque(2L);
		movimento = new MovimentoBancario();
		DepositoChequeMovBanco relacao = new DepositoChequeMovBanco();
		relacao.setMovimentos(new ArrayList<MovimentoBancario>(Arrays.asList(movimento)));

		deposito = new DepositoCheque();
		deposito.setId(10L);
		deposito.setDataDeposito(DateUtil.stringParaData("10/03/2015"));
		deposito.setChequesRecebidos(new ArrayList<ChequeRecebido>(Arrays.asList(cheque1, cheque2)));
		deposito.setDepositoChequeMovBanco(relacao);

		final Filial filial = new Filial();
		// allowing accepts any number of calls, including zero. Each lookup stub returns the same
		// deposit instance, so the changes the BO makes are visible to the assertions. The posting
		// period 01/03/2015 to 31/03/2015 contains the fixture date 10/03/2015.
		mockery.checking(new Expectations() {{
			allowing(acessoService).getFilial(); will(returnValue(filial));
			allowing(dao).buscaPelaChave(10L); will(returnValue(deposito));
			allowing(dao).buscaPeloPojo(deposito); will(returnValue(deposito));
			allowing(dao).deproxy(deposito, com.ats.framework.model.pojo.Persistent.class); will(returnValue(deposito));
			allowing(parametroBanco).getDataInicioLancamentoBancario(filial); will(returnValue(DateUtil.stringParaData("01/03/2015")));
			allowing(parametroBanco).getDataFimLancamentoBancario(filial); will(returnValue(DateUtil.stringParaData("31/03/2015")));
		}});
	}

	/**
	 * Cheques start as QUITADO so that the reversal's switch to ABERTO can be observed.
	 */
	private static ChequeRecebido cheque(Long id) {
		ChequeRecebido cheque = new ChequeRecebido();
		cheque.setId(id);
		cheque.setSituacao(SituacaoCheque.QUITADO);
		return cheque;
	}

	/**
	 * The key 10 matches the buscaPelaChave(10L) stub. The value lists only the aux with id 1, yet
	 * the main test expects both cheques of the deposit to be altered.
	 */
	private HashMap<Long, Collection<ChequeRecebidoAux>> estornoDoDeposito() {
		ChequeRecebidoAux aux = new ChequeRecebidoAux();
		aux.setId(1L);
		HashMap<Long, Collection<ChequeRecebidoAux>> mapa = new HashMap<Long, Collection<ChequeRecebidoAux>>();
		mapa.put(10L, Arrays.asList(aux));
		return mapa;
	}

	/**
	 * The deposited cheques go back to open and leave the deposit, its bank movement is removed
	 * and the deposit itself is deleted.
	 */
	public void testEstornoReabreChequesERemoveMovimentoEDeposito() {
		// oneOf requires exactly one call. The Mockery rejects any call not listed here or in
		// setUp, so an extra or repeated altera or exclui fails the test.
		mockery.checking(new Expectations() {{
			oneOf(chequeRecebidoBO).altera(cheque1);
			oneOf(chequeRecebidoBO).altera(cheque2);
			oneOf(movimentoBancarioBO).exclui(movimento); will(returnValue(true));
			oneOf(dao).altera(deposito);
			oneOf(dao).exclui(deposito);
		}});

		servico.preencheCampos(estornoDoDeposito());

		mockery.assertIsSatisfied();
		assertEquals(SituacaoCheque.ABERTO, cheque1.getSituacao());
		assertEquals(SituacaoCheque.ABERTO, cheque2.getSituacao());
		assertNull(cheque1.getDepositoCheque());
		assertNull(deposito.getDepositoChequeMovBanco().getMovimentos());
	}

	/**
	 * A deposit dated outside the bank posting period of the branch is not reversed: nothing is
	 * changed or deleted.
	 */
	public void testDepositoForaDoPeriodoNaoEstorna() {
		// 10/04/2015 falls after the 31/03/2015 end of the stubbed period, which triggers the
		// rejection.
		deposito.setDataDeposito(DateUtil.stringParaData("10/04/2015"));
		try {
			servico.preencheCampos(estornoDoDeposito());
			fail("Estornou um depósito fora do período de lançamentos bancários.");
		} catch (ValidationException e) {
			// esperado
		}
		// This test registers no oneOf expectations. Any altera or exclui would therefore have
		// raised a jMock error rather than a ValidationException and failed the test, so this
		// check together with the unchanged situation shows nothing was written.
		mockery.assertIsSatisfied();
		assertEquals(SituacaoCheque.QUITADO, cheque1.getSituacao());
	}

	public void testSemDepositoSelecionado() {
		try {
			// An empty map carries no deposit id, so there is no deposit to reverse.
			servico.preencheCampos(new HashMap<Long, Collection<ChequeRecebidoAux>>());
			fail("Aceitou um estorno sem depósito.");
		} catch (ValidationException e) {
			// esperado
		}
	}
}
