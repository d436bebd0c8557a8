/*
 * Exercises PagamentoFinanciamentoServiceImpl through JUnit 3 tests. Each test builds
 * Financiamento objects via FinanciamentoTestUtil, has the service generate installments, a cash
 * movement and bank movements, and checks the values. Each row of a table of inputs and expected
 * results then runs through the three per-installment calculations. A lazily built service, wired
 * with MockBO and MovimentoBancarioMockBO, is shared by the tests of one TestCase instance. The
 * validation test plugs that same service into FinanciamentoValidationServiceImpl beside a jMock
 * plan BO. Each row's toString is embedded in failure messages so a failing case can be told
 * apart.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.mock.MovimentoBancarioMockBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.bo.test.util.FinanciamentoTestUtil;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.financeiro.service.impl.FinanciamentoValidationServiceImpl;
import com.ats.financeiro.service.impl.PagamentoFinanciamentoServiceImpl;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;

import java.text.MessageFormat;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Checks installment, cash and bank generation for a financing, and the per-installment
 * calculations over a table of cases.
 */
public class PagamentoFinanciamentoServiceTest extends TestCase {
	/**
	 * Filled only by getPagamentoFinanciamentoService. Tests read the service through that
	 * protected getter, so a subclass overriding it supplies its own service to every test here.
	 */
	private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;

	public void testPreenchePagamento() {
		Financiamento fin = criaFinanciamentoTeste();
		// The string argument is passed straight to the service. Only the installments on
		// getPagamentoGerado are asserted afterwards.
		getPagamentoFinanciamentoService().preenchePagamento(fin, "TESTE321");

		// The default case has numeroParcelas 3, hence three installments.
		assertEquals("Número de parcelas geradas difere do esperado.", 3, fin.getPagamentoGerado().getParcelas().size());

		// Copying to an array gives indexed access for the 1-based installment number in the
		// messages. The order is whatever the collection's iterator yields.
		Parcela[] parcs = fin.getPagamentoGerado().getParcelas().toArray(new Parcela[fin.getPagamentoGerado().getParcelas().size()]);
		for (int i = 0; i != parcs.length; i++) {
			Parcela parc = parcs[i];
			// 15.15 is 5% of 303.03, matching taxaAdministrativa 5 in the default case.
			assertEquals("Parcela "+(i+1)+": Valor difere do esperado.", 303.03, parc.getValorParcela());
			assertEquals("Parcela "+(i+1)+": Desconto difere do esperado.", 15.15, parc.getDescontoValor());
		}
	}

	public void testGeraCaixa() {
		Financiamento fin = criaFinanciamentoTeste();
		// Empty Filial and SubCaixa objects are enough here because only the generated cash value
		// is asserted.
		getPagamentoFinanciamentoService().geraCaixa(fin, new Filial(), new SubCaixa(), "TESTE1", "REF. TESTE");
		// The cash movement carries the full financed 1000.0, not the installment total.
		assertEquals("Valor do caixa difere do esperado.", 1000.0, fin.getCaixaGerado().getValorMovimento());
	}

	public void testGeraMovimentoBancario() {
		Financiamento fin = criaFinanciamentoTeste();
		// Three bank movements are expected, one for each of the default case's three
		// installments.
		getPagamentoFinanciamentoService().geraMovimentoBancario(fin, new TipoLancamentoBanco(), "TESTE123");

		assertEquals("Quantidade de parcelas do movimento bancário difere do esperado.", 3, fin.getMovimentosBancariosGerados().size());

		// The array is sized 3 to match the size asserted just above.
		MovimentoBancario[] movs = fin.getMovimentosBancariosGerados().toArray(new MovimentoBancario[3]);
		for (int i = 0; i != movs.length; i++) {
			MovimentoBancario mov = movs[i];
			// 287.88 is the installment 303.03 minus its 15.15 discount.
			assertEquals("Parcela "+(i+1)+": Valor difere do esperado.", 287.88, mov.getValorMovimento());
		}
	}

	public void testCalculaValorBrutoParcelaOperadora() {
		// sequencia is the 1-based row of TESTES_FINANCIAMENTO, shown in the failure message.
		int sequencia = 1;
		for (ModeloTesteFinanciamento teste : TESTES_FINANCIAMENTO) {
			Financiamento fin = criaFinanciamentoTeste(teste);
			// The comparison is exact. For example, row 3 (CARTAO, vencimentoUnico false) must
			// give exactly 100.0, so any change in the service's rounding fails here.
			double parcela = getPagamentoFinanciamentoService().calculaValorBrutoParcelaOperadora(fin);
			// Boxing both values to Double makes this an exact Double.equals check with no
			// tolerance.
			assertEquals(MessageFormat.format("{0} ({1}): Parcela operadora difere do esperado.", teste, sequencia), Double.valueOf(teste.getValorParcelaOperadora()), Double.valueOf(parcela));

			sequencia++;
		}
	}

	public void testCalculaDescontoParcelaOperadora() {
		for (ModeloTesteFinanciamento teste : TESTES_FINANCIAMENTO) {
			Financiamento fin = criaFinanciamentoTeste(teste);
			// Row 1 expects 150.0 from taxaAdministrativa 15 on an operator installment of 1000.
			// The FINANCEIRA rows, with taxa 0, expect 0.0. The message carries only the row's
			// toString, without a sequence number.
			double desconto = getPagamentoFinanciamentoService().calculaDescontoParcelaOperadora(fin);
			assertEquals(teste + ": Desconto parcela operadora difere do esperado.", Double.valueOf(teste.getDescontoParcelaOperadora()), Double.valueOf(desconto));
		}
	}

	public void testCalculaValorBrutoParcelaCliente() {
		int sequencia = 1;
		for (ModeloTesteFinanciamento teste : TESTES_FINANCIAMENTO) {
			Financiamento fin = criaFinanciamentoTeste(teste);
			// For example, the last row (FINANCEIRA, tac 50, encargoParcela 3.5) expects 1050 / 10
			// + 3.5 = 108.5.
			double parcela = getPagamentoFinanciamentoService().calculaValorBrutoParcelaCliente(fin);
			assertEquals(MessageFormat.format("{0} ({1}): Parcela cliente difere do esperado.", teste, sequencia), Double.valueOf(teste.getValorParcelaCliente()), Double.valueOf(parcela));

			sequencia++;
		}
	}

	/**
	 * A term the plan has no coefficient for is refused; a plan without any coefficient splits
	 * evenly and passes.
	 */
	public void testValidaCoeficientePrazo() {
		Mockery mockery = new Mockery();
		final PlanoFinanceiraBO<PlanoFinanceira> planoBO = mockery.mock(PlanoFinanceiraBO.class);
		mockery.checking(new Expectations() {
			{
				// allowing accepts any number of calls, including none. The test therefore checks
				// only what valida returns, not how it uses the plan BO.
				allowing(planoBO).inicializaPropriedade(with(any(PlanoFinanceira.class)), with(any(String.class)));
			}
		});
		// The validator gets the same PagamentoFinanciamentoServiceImpl instance the other tests
		// exercise.
		FinanciamentoValidationServiceImpl<Financiamento> validacao = new FinanciamentoValidationServiceImpl<Financiamento>();
		validacao.setPlanoFinanceiraBO(planoBO);
		validacao.setPagamentoFinanciamentoService(getPagamentoFinanciamentoService());

		// CARTAO, 1000 financed, prazo 30, 10 installments, taxaAdministrativa 15, coeficiente and
		// coeficienteReversao both 0.1.
		Financiamento fin = criaFinanciamentoTeste(TipoCartaoFinanceira.CARTAO, 1000, 0, 30, 10, 0, 0, 0, false, 15, 0.1, 0.1);
		// prazoFinanciamento 60 is set after construction. Per the assertion message the plan has
		// no coefficient for it, so valida must return false.
		fin.setPrazoFinanciamento(60);
		// null is passed as valida's second argument. The new ListaMensagens collects any
		// messages, and they are not inspected.
		assertFalse("Prazo sem coeficiente no plano foi aceito.", validacao.valida(fin, null, new ListaMensagens()));

		// The same inputs, but with coeficiente and coeficienteReversao at -1 and no
		// prazoFinanciamento override. The assertion message treats this as a plan without
		// coefficients, which must validate.
		fin = criaFinanciamentoTeste(TipoCartaoFinanceira.CARTAO, 1000, 0, 30, 10, 0, 0, 0, false, 15, -1, -1);
		assertTrue("Plano sem coeficientes foi recusado.", validacao.valida(fin, null, new ListaMensagens()));
	}

	protected PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
		// JUnit 3 creates a fresh TestCase per test method, so this lazy instance is only reused
		// within one test.
		if (pagamentoFinanciamentoService == null) {
			PagamentoFinanciamentoServiceImpl<Financiamento> service = new PagamentoFinanciamentoServiceImpl<Financiamento>();
			// Both movement BOs are set before the service is first returned. geraCaixa and
			// geraMovimentoBancario in the tests above go through them.
			service.setMovimentoCaixaBO(new MockBO());
			service.setMovimentoBancarioBO((MovimentoBancarioBO) new MovimentoBancarioMockBO());

			pagamentoFinanciamentoService = service;
		}
		return pagamentoFinanciamentoService;
	}

	protected Financiamento criaFinanciamentoTeste() {
		// Default case: CARTAO, 1000 financed over 3 installments, tac 7, taxaAdministrativa 5,
		// coeficiente 0.30, coeficienteReversao 0.33. It has no entrada, prazo or encargo.
		return criaFinanciamentoTeste(TipoCartaoFinanceira.CARTAO, 1000, 0, 0, 3, 7, 0, 0, false, 5, 0.30, 0.33);
	}

	protected Financiamento criaFinanciamentoTeste(ModeloTesteFinanciamento teste) {
		// A row stores taxaAdministrativa before vencimentoUnico, but this factory takes them the
		// other way round. Arguments are therefore passed by getter, not by position.
		return criaFinanciamentoTeste(teste.getTipo(), teste.getValorFinanciado(), teste.getValorEntrada(), teste.getPrazo(), teste.getNumeroParcelas(), teste.getTac(), teste.getTacPromocional(), teste.getEncargoParcela(), teste.isVencimentoUnico(), teste.getTaxaAdministrativa(), teste.getCoeficiente(), teste.getCoeficienteReversao());
	}

	protected Financiamento criaFinanciamentoTeste(TipoCartaoFinanceira tipo, double valorFinanciado, double valorEntrada, int prazo, int numeroParcelas, double tac, double tacPromocional, double encargoParcela, boolean vencimentoUnico, double taxaAdministrativa, double coeficiente, double coeficienteReversao) {
		// Delegates with the same argument order. The overloads in this class differ only in where
		// the values come from.
		return FinanciamentoTestUtil.criaFinanciamentoTeste(tipo, valorFinanciado, valorEntrada, prazo, numeroParcelas, tac, tacPromocional, encargoParcela, vencimentoUnico, taxaAdministrativa, coeficiente, coeficienteReversao);
	}

	/**
	 * Columns follow the ModeloTesteFinanciamento constructor. The last three are the expected
	 * valorParcelaCliente, valorParcelaOperadora and descontoParcelaOperadora. For CARTAO, 1000
	 * over 10 gives a client installment of 100. The operator installment is 1000 with
	 * vencimentoUnico, else 100, and the discount is 15% of it (150 or 15). Varying coeficiente
	 * and coeficienteReversao (0.1, 0.0, -1.0), or a tacPromocional, leaves these unchanged. For FINANCEIRA, tac 50
	 * lifts both to 1050 (client 105), while tacPromocional 50 lifts only the client.
	 * encargoParcela 3.5 adds to each client installment (108.5). The prazo 00 is an octal zero
	 * literal, so a value like 08 would not compile.
	 */
	protected ModeloTesteFinanciamento[] TESTES_FINANCIAMENTO = new ModeloTesteFinanciamento[] {
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0, 0.1, 0.1,  true, 100.0,   1000.0,   150.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0, 0.1, 0.0,  true, 100.0,   1000.0,   150.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0, 0.1, 0.1, false, 100.0,    100.0,    15.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0, 0.0, 0.0,  true, 100.0,   1000.0,   150.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0, 0.0, 0.0, false, 100.0,    100.0,    15.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0,  0.0, 0.0, 15.0,-1.0,-1.0,  true, 100.0,   1000.0,   150.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.CARTAO,      1000.0, 0.0, 00, 10,   0.0, 50.0, 0.0, 15.0, 0.1, 0.1,  true, 100.0,   1000.0,   150.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.FINANCEIRA,  1000.0, 0.0, 00, 10,  50.0,  0.0, 0.0,  0.0, 0.1, 0.1,  true, 105.0,   1050.0,     0.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.FINANCEIRA,  1000.0, 0.0, 00, 10,   0.0, 50.0, 0.0,  0.0, 0.1, 0.1,  true, 105.0,   1000.0,     0.0),

		new ModeloTesteFinanciamento(TipoCartaoFinanceira.FINANCEIRA,  1000.0, 0.0, 00, 10,   0.0, 50.0, 3.5,  0.0, 0.1, 0.1,  true, 108.5,   1000.0,     0.0),
		new ModeloTesteFinanciamento(TipoCartaoFinanceira.FINANCEIRA,  1000.0, 0.0, 00, 10,  50.0,  0.0, 3.5,  0.0, 0.1, 0.1,  true, 108.5,   1050.0,     0.0),
	};

	/**
	 * One table row: financing inputs plus the three expected results. toString feeds the failure
	 * messages.
	 */
	protected static class ModeloTesteFinanciamento {
		private TipoCartaoFinanceira tipo;
		private double valorFinanciado;
		private double valorEntrada;
		/**
		 * Every table row uses 00 here, so the table never varies prazo. Only the validation test
		 * sets a non-zero prazo (30).
		 */
		private int prazo;
		private int numeroParcelas;
		private double tac;
		private double tacPromocional;
		private double encargoParcela;
		private double taxaAdministrativa;
		private double coeficiente;
		private double coeficienteReversao;
		/**
		 * true in 9 of the 11 rows. When true, the expected operator installment is the whole
		 * amount (1000 or 1050) rather than one tenth of it.
		 */
		private boolean vencimentoUnico;
		/**
		 * This field and the next two hold the expected outputs. Each is compared exactly, after
		 * boxing, with calculaValorBrutoParcelaCliente, calculaValorBrutoParcelaOperadora and
		 * calculaDescontoParcelaOperadora respectively.
		 */
		private double valorParcelaCliente;
		private double valorParcelaOperadora;
		private double descontoParcelaOperadora;
		
		/**
		 * The last argument, valorDescontoOperadora, is stored as descontoParcelaOperadora.
		 */
		public ModeloTesteFinanciamento(TipoCartaoFinanceira tipo, double valorFinanciado, double valorEntrada, int prazo, int numeroParcelas, double tac, double tacPromocional, double encargoParcela, double taxaAdministrativa, double coeficiente, double coeficienteReversao, boolean vencimentoUnico, double valorParcelaCliente, double valorParcelaOperadora, double valorDescontoOperadora) {
			// An explicit call to Object's constructor, with no effect beyond the implicit one.
			super();
			this.tipo = tipo;
			this.valorFinanciado = valorFinanciado;
			this.valorEntrada = valorEntrada;
			this.prazo = prazo;
			this.numeroParcelas = numeroParcelas;
			this.tac = tac;
			this.tacPromocional = tacPromocional;
			this.encargoParcela = encargoParcela;
			this.taxaAdministrativa = taxaAdministrativa;
			this.coeficiente = coeficiente;
			this.coeficienteReversao = coeficienteReversao;
			this.vencimentoUnico = vencimentoUnico;
			this.valorParcelaCliente = valorParcelaCliente;
			this.valorParcelaOperadora = valorParcelaOperadora;
			this.descontoParcelaOperadora = valorDescontoOperadora;
		}

		public double getCoeficiente() {
			return coeficiente;
		}

		public void setCoeficiente(double coeficiente) {
			this.coeficiente = coeficiente;
		}

		public double getCoeficienteReversao() {
			return coeficienteReversao;
		}

		public void setCoeficienteReversao(double coeficienteReversao) {
			this.coeficienteReversao = coeficienteReversao;
		}

		public int getNumeroParcelas() {
			return numeroParcelas;
		}

		public void setNumeroParcelas(int numeroParcelas) {
			this.numeroParcelas = numeroParcelas;
		}

		public int getPrazo() {
			return prazo;
		}

		public void setPrazo(int prazo) {
			this.prazo = prazo;
		}

		public double getTac() {
			return tac;
		}
	
		public void setTac(double tac) {
			this.tac = tac;
		}
	
		public double getTacPromocional() {
			return tacPromocional;
		}

		public void setTacPromocional(double tacPromocional) {
			this.tacPromocional = tacPromocional;
		}

		public double getTaxaAdministrativa() {
			return taxaAdministrativa;
		}
	
		public void setTaxaAdministrativa(double taxaAdministrativa) {
			this.taxaAdministrativa = taxaAdministrativa;
		}
	
		public TipoCartaoFinanceira getTipo() {
			return tipo;
		}
	
		public void setTipo(TipoCartaoFinanceira tipo) {
			this.tipo = tipo;
		}
	
		public double getValorEntrada() {
			return valorEntrada;
		}
	
		public void setValorEntrada(double valorEntrada) {
			this.valorEntrada = valorEntrada;
		}
	
		public double getValorFinanciado() {
			return valorFinanciado;
		}
	
		public void setValorFinanciado(double valorFinanciado) {
			this.valorFinanciado = valorFinanciado;
		}

		public double getValorParcelaCliente() {
			return valorParcelaCliente;
		}

		public void setValorParcelaCliente(double valorParcelaCliente) {
			this.valorParcelaCliente = valorParcelaCliente;
		}

		/**
		 * Read by testCalculaValorBrutoParcelaOperadora as the exact expected value. For example,
		 * row 3 expects 100.0 because its vencimentoUnico is false.
		 */
		public double getValorParcelaOperadora() {
			return valorParcelaOperadora;
		}

		public void setValorParcelaOperadora(double valorParcelaOperadora) {
			this.valorParcelaOperadora = valorParcelaOperadora;
		}

		@Override
		public String toString() {
			// The returned text replaces {0} in the MessageFormat messages of the table tests, so
			// it must identify the row's inputs.
			return ClassUtil.toString(this);
		}

		public double getEncargoParcela() {
			return encargoParcela;
		}

		public void setEncargoParcela(double encargoParcela) {
			this.encargoParcela = encargoParcela;
		}

		/**
		 * Read by testCalculaDescontoParcelaOperadora. For CARTAO rows the value is
		 * taxaAdministrativa percent of the operator installment, e.g. 15% of 100 = 15.0 in row 3.
		 */
		public double getDescontoParcelaOperadora() {
			return descontoParcelaOperadora;
		}

		public void setDescontoParcelaOperadora(double valorDescontoOperadora) {
			this.descontoParcelaOperadora = valorDescontoOperadora;
		}

		/**
		 * Read by criaFinanciamentoTeste(ModeloTesteFinanciamento). There it is passed before
		 * taxaAdministrativa, although the constructor takes it after coeficienteReversao.
		 */
		public boolean isVencimentoUnico() {
			return vencimentoUnico;
		}

		public void setVencimentoUnico(boolean vencimentoUnico) {
			this.vencimentoUnico = vencimentoUnico;
		}
	}
}
