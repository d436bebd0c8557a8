/*
 * Unit tests for MovimentoDiarioVendasFacadeImpl, run under JUnit 3 with jMock mocks for
 * OrdemServicoBO and ParametroOrdemServicoService. setUp builds a fresh facade and mockery for
 * each test. testListaDados scripts every BO call listaDados may make and feeds it two service
 * orders plus NF and CF document fixtures. It then matches each returned row against a map of
 * expected rows keyed by number. The two indicator tests call the facade's private
 * preencheIndicadoresDocumentoFaltante by reflection over combinations of client type, existing
 * document numbers and product/service flags, then check the three document-number fields it
 * leaves behind.
 */
package com.ats.ordemservico.facade.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.facade.impl.MovimentoDiarioVendasFacadeImpl;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class MovimentoDiarioVendasFacadeTest extends TestCase {

	/**
	 * System under test; it is created anew in setUp and wired only with the two mocks below.
	 */
	private MovimentoDiarioVendasFacadeImpl<MovimentoDiarioAuxiliar, MovimentacaoDiariaVendasFilter> facade;

	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private ParametroOrdemServicoService parametroOrdemServicoService;

	/**
	 * Owns the expectations for both mocks; a call to a mocked method with no matching expectation
	 * fails the test at the point of the call.
	 */
	private Mockery mockery;

	/**
	 * Fixture builder for OrdemServico on top of PersistentBuilder; each with-method writes into
	 * the pojo and returns getThis() so calls chain, ending in constroi().
	 */
	private static class OrdemServicoBuilder extends PersistentBuilder<OrdemServico, OrdemServicoBuilder> {

		protected OrdemServicoBuilder() {
			super(OrdemServico.class);

		}

		/**
		 * Starting point for every order built here: it fills pessoa with a complete Cliente and
		 * attaches an OperacaoSaida before calling comGeraFinanceiro(true). That order matters
		 * because comGeraFinanceiro writes through getOperacao(), so the operation must already be
		 * set.
		 */
		public static OrdemServicoBuilder nova() {
			OrdemServicoBuilder builder = new OrdemServicoBuilder();
			builder.getPojo().setPessoa(PessoaBuilder.pessoaPreenchida(Cliente.class).constroi());
			builder.getPojo().setOperacao(new OperacaoSaida());
			builder.comGeraFinanceiro(true);
			return builder;
		}

		@Override
		public OrdemServicoBuilder comId(long id) {
			getPojo().setId(id);
			return getThis();
		}

		public OrdemServicoBuilder comCodigoPedido(int codigoPedido) {
			getPojo().setCodigoPedido(codigoPedido);
			return getThis();
		}

		public OrdemServicoBuilder comTotalPedido(double totalPedido) {
			getPojo().setTotalPedido(totalPedido);
			return getThis();
		}

		public OrdemServicoBuilder comDataLiberacao(String dataLiberacao) {
			// Parsed with DateUtil.stringParaData, the same parser the expected rows use, so equal
			// strings yield equal dates in the comparisons.
			getPojo().setDataLiberacao(DateUtil.stringParaData(dataLiberacao));
			return getThis();
		}

		public OrdemServicoBuilder comGeraFinanceiro(boolean geraFinanceiro) {
			getPojo().getOperacao().setGeraFinanceiro(geraFinanceiro);
			return getThis();
		}

		public OrdemServicoBuilder daFilial(Filial filial) {
			getPojo().setFilial(filial);
			return getThis();
		}

	}

	/**
	 * JUnit 3 calls this before each test, so every test gets a new Mockery and facade and
	 * expectations from one test never reach another.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		ordemServicoBO = mockery.mock(OrdemServicoBO.class);
		parametroOrdemServicoService = mockery.mock(ParametroOrdemServicoService.class);
		facade = new MovimentoDiarioVendasFacadeImpl<>();
		facade.setOrdemServicoBO(ordemServicoBO);
		facade.setParametroOrdemServicoService(parametroOrdemServicoService);
	}

	/**
	 * Drives listaDados end to end: the BO returns two orders for the filter and NF and CF
	 * documents for those orders. It returns empty lists for devolutions, transfers and purchase
	 * returns, and ULTIMO_MOVIMENTO as the date parameter.
	 */
	public void testListaDados() {
		final MovimentacaoDiariaVendasFilter filtro = new MovimentacaoDiariaVendasFilter();
		final List<OrdemServico> ordensServico = buscaMovimentacaoDiariaVendas();
		final List<DiarioVendasAuxiliar> nfs = buscaNFMovimentoDiarioVendas();
		final List<DiarioVendasAuxiliar> cfs = buscaCFMovimentoDiarioVendas();
		// Set before the expectations are recorded; jMock matches the filter argument by equality,
		// so the facade must pass this same filter to each filter-based BO query.
		filtro.setInformacaoCancelados(false);
		mockery.checking(new Expectations() {{
			// oneOf permits a single call; a second call to the same method fails the test
			// immediately.
			oneOf(ordemServicoBO).buscaMovimentacaoDiariaVendas(filtro);
			will(returnValue(ordensServico));

			oneOf(ordemServicoBO).buscaNFMovimentoDiarioVendas(ordensServico);
			will(returnValue(nfs));

			oneOf(ordemServicoBO).buscaCFMovimentoDiarioVendas(ordensServico);
			will(returnValue(cfs));

			oneOf(parametroOrdemServicoService).getDataMovimentoDiario();
			will(returnValue(DataMovimentoDiario.ULTIMO_MOVIMENTO));

			oneOf(ordemServicoBO).retornaValorTotalDevolucoesDiario(filtro);
			// NullUtil.listNotNull(null) supplies a non-null list for each query this scenario
			// leaves unpopulated.
			will(returnValue(NullUtil.listNotNull(null)));

			oneOf(ordemServicoBO).buscaTotaisMovimentosTransferencia(filtro);
			will(returnValue(NullUtil.listNotNull(null)));

			// Matches any Integer argument and answers null to every retornaCfCanceladoPorDAV
			// lookup.
			oneOf(ordemServicoBO).retornaCfCanceladoPorDAV(with(any(Integer.class)));
			will(returnValue(null));

			oneOf(ordemServicoBO).buscaTransferenciasFiliais(filtro);
			will(returnValue(NullUtil.listNotNull(null)));

			oneOf(ordemServicoBO).buscaDevolucoesCompraMovimentoDiario(filtro);
			will(returnValue(NullUtil.listNotNull(null)));

			// buscaPeloId may be called any number of times, at least once; each call is answered
			// from the fixture orders by id, so 100 and 101 resolve to the two built orders.
			atLeast(1).of(ordemServicoBO).buscaPeloId(with(any(Long.class)));
			will(MockUtil.executeFunction("buscar a OS pelo ID", new Function<Invocation, OrdemServico>() {
				@Override
				public OrdemServico apply(Invocation inv) {
					return PersistentUtil.buscaPeloId(ordensServico, (Long) inv.getParameter(0));
				}
			}));

		}});
		List<MovimentoDiarioAuxiliar> list = new PaginatorLazyList<>(facade.listaDados(filtro));
		if (!NullUtil.isEmpty(list)) {
			Map<String, MovimentoDiarioAuxiliar> esperado = getResultadoEsperado();
			// Each returned row is looked up by number and removed once checked. A row with no
			// entry, including a second row with an already-used number, gets null and fails in
			// assertMovimento. Entries left over at the end are expected rows the facade never
			// produced.
			for (MovimentoDiarioAuxiliar mov : list) {
				assertMovimento(esperado.get(mov.getNumero()), mov);
				esperado.remove(mov.getNumero());
			}
			if (!esperado.isEmpty()) {
				fail(esperado.size() + " resultado(s) esperado(s) não foi(ram) gerado(s). \n Esperado: " + JSONUtil.toJSON(esperado));
			}
		} else {
			fail("A lista não deve está vazia.");
		}
	}

	/**
	 * Cases with both produto and servico set. Present numbers always come back unchanged, while
	 * missing ones become "???" or an empty string. For example, with only an NFSe,
	 * clienteJuridica false gives NFe "" and ECF "???", while clienteJuridica true gives NFe "???"
	 * and ECF "".
	 */
	public void testPreencheIndicadoresDocumentoFaltanteAmbos() {
		MovimentoDiarioAuxiliar mov;
		mov = preencheIndicadoresDocumentoFaltante(false, false, false, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "???", "???");

		mov = preencheIndicadoresDocumentoFaltante(true, false, false, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "???", "???");

		mov = preencheIndicadoresDocumentoFaltante(false, true, false, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "XXX", "", "???");

		mov = preencheIndicadoresDocumentoFaltante(true, true, false, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "XXX", "???", "");

		mov = preencheIndicadoresDocumentoFaltante(false, false, false, true, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "", "XXX");

		mov = preencheIndicadoresDocumentoFaltante(true, false, false, true, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "???", "XXX");

		mov = preencheIndicadoresDocumentoFaltante(false, false, true, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "XXX", "");

		mov = preencheIndicadoresDocumentoFaltante(true, false, true, false, true, true);
		assertIndicadoresDocumentoFaltante(mov, "???", "XXX", "");
	}

	/**
	 * Same grid with only one of produto/servico set. With no document at all, the three fields
	 * still come back as "???". Otherwise some missing fields become "": an NFSe with servico only
	 * leaves NFe and ECF empty for both client types, while an ECF with produto only gives NFe
	 * "???" only when clienteJuridica is true.
	 */
	public void testPreencheIndicadoresDocumentoFaltanteSomenteProdutoOuServico() {
		MovimentoDiarioAuxiliar mov;
		mov = preencheIndicadoresDocumentoFaltante(false, false, false, false, true, false);
		assertIndicadoresDocumentoFaltante(mov, "???", "???", "???");

		mov = preencheIndicadoresDocumentoFaltante(true, false, false, false, true, false);
		assertIndicadoresDocumentoFaltante(mov, "???", "???", "???");

		mov = preencheIndicadoresDocumentoFaltante(false, true, false, false, false, true);
		assertIndicadoresDocumentoFaltante(mov, "XXX", "", "");

		mov = preencheIndicadoresDocumentoFaltante(true, true, false, false, false, true);
		assertIndicadoresDocumentoFaltante(mov, "XXX", "", "");

		mov = preencheIndicadoresDocumentoFaltante(false, false, false, true, true, false);
		assertIndicadoresDocumentoFaltante(mov, "", "", "XXX");

		mov = preencheIndicadoresDocumentoFaltante(true, false, false, true, true, false);
		assertIndicadoresDocumentoFaltante(mov, "", "???", "XXX");

		mov = preencheIndicadoresDocumentoFaltante(false, false, true, false, true, false);
		assertIndicadoresDocumentoFaltante(mov, "", "XXX", "");

		mov = preencheIndicadoresDocumentoFaltante(true, false, true, false, true, false);
		assertIndicadoresDocumentoFaltante(mov, "", "XXX", "");
	}

	/**
	 * Builds a row with "XXX" for each document that exists and null for each that does not, then
	 * runs the private method on it in place. It returns the same row so the caller can read the
	 * filled fields. No expectations are recorded in these tests, so any call the method made to
	 * either mock would fail.
	 */
	private MovimentoDiarioAuxiliar preencheIndicadoresDocumentoFaltante(boolean pessoaJuridica, boolean temNFSe, boolean temNFe, boolean temECF, boolean temProduto, boolean temServico) {
		MovimentoDiarioAuxiliar mov = new MovimentoDiarioAuxiliar();
		mov.setClienteJuridica(pessoaJuridica);
		mov.setNumeroNFSe(temNFSe ? "XXX" : null);
		mov.setNumeroNFe(temNFe ? "XXX" : null);
		mov.setNumeroECF(temECF ? "XXX" : null);
		mov.setPossuiProduto(temProduto);
		mov.setPossuiServico(temServico);
		try {
			// the facade method is private, so it is invoked by reflection
			ClassUtil.executaMetodoPrivado(facade, "preencheIndicadoresDocumentoFaltante", new Object[] {mov});
		} catch (Throwable e) {
			// Any Throwable, including one thrown by the invoked method itself, surfaces as this
			// RuntimeException.
			throw new RuntimeException("Falha ao invocar preencheIndicadoresDocumentoFaltante");
		}
		return mov;
	}

	private void assertIndicadoresDocumentoFaltante(MovimentoDiarioAuxiliar mov, String numNFSe, String numNFe, String numECF) {
		assertEquals(numNFSe, mov.getNumeroNFSe());
		assertEquals(numNFe, mov.getNumeroNFe());
		assertEquals(numECF, mov.getNumeroECF());
	}

	/**
	 * Two orders from the same filial, both released on 10/12/2014: id 100 for pedido 67 totalling
	 * 1224, and id 101 for pedido 65 totalling 422. These totals reappear as totalVenda in the
	 * expected rows.
	 */
	public List<OrdemServico> buscaMovimentacaoDiariaVendas() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		OrdemServico os1 = OrdemServicoBuilder.nova().comId(100l).comCodigoPedido(67).comTotalPedido(1224.0).comDataLiberacao("10/12/2014").daFilial(filial).constroi();
		OrdemServico os2 = OrdemServicoBuilder.nova().comId(101l).comCodigoPedido(65).comTotalPedido(422.0).comDataLiberacao("10/12/2014").daFilial(filial).constroi();
		return CollectionUtil.listOf(os1, os2);
	}

	/**
	 * dv1 (services 36, ISS 1.8) and dv2 (products 1188) both belong to pedido 67, and the
	 * expected row 67 puts them together as 36 + 1188 = 1224. dv3 is pedido 65's service document,
	 * with an nfCupom naming CF 5120. dv4 is pedido 41 dated 02/12/2014, with an idDoc of 102 that
	 * matches neither fixture order.
	 */
	public List<DiarioVendasAuxiliar> buscaNFMovimentoDiarioVendas() {
		DiarioVendasAuxiliar dv1 = novoDiarioVendasAuxiliar();
		dv1.setCodigoPedido(67);
		dv1.setIdDoc(100L);
		dv1.setNumeroDoc("000000520");
		dv1.setDataDoc(DateUtil.stringParaData("10/12/2014"));
		dv1.setDocCancelado(false);
		dv1.setValorTotal(BigDecimalUtil.currency(36));
		dv1.setValorServicos(BigDecimalUtil.currency(36));
		dv1.setValorIss(BigDecimalUtil.currency(1.8));
		dv1.setConsideraVendas(false);
		dv1.setTotalPedido(BigDecimalUtil.currency(36));
		dv1.setTipoDoc("NF");

		DiarioVendasAuxiliar dv2 = novoDiarioVendasAuxiliar();
		dv2.setCodigoPedido(67);
		dv2.setIdDoc(100L);
		dv2.setNumeroDoc("000000536");
		dv2.setDataDoc(DateUtil.stringParaData("10/12/2014"));
		dv2.setDocCancelado(false);
		dv2.setValorTotal(BigDecimalUtil.currency(1188));
		dv2.setValorProdutos(BigDecimalUtil.currency(1188));
		dv2.setConsideraVendas(false);
		dv2.setTipoDoc("NF");

		DiarioVendasAuxiliar dv3 = novoDiarioVendasAuxiliar();
		dv3.setCodigoPedido(65);
		dv3.setIdDoc(101L);
		dv3.setNumeroDoc("000000519");
		dv3.setDataDoc(DateUtil.stringParaData("10/12/2014"));
		dv3.setDocCancelado(false);
		dv3.setValorTotal(BigDecimalUtil.currency(26.6));
		dv3.setValorServicos(BigDecimalUtil.currency(28));
		dv3.setValorIss(BigDecimalUtil.currency(1.4));
		dv3.setValorIssRetido(BigDecimalUtil.currency(1.4));
		dv3.setTotalPedido(BigDecimalUtil.currency(28));
		dv3.setConsideraVendas(false);
		dv3.setTipoDoc("NF");
		dv3.setNfCupom("5120");

		DiarioVendasAuxiliar dv4 = novoDiarioVendasAuxiliar();
		dv4.setCodigoPedido(41);
		dv4.setIdDoc(102L);
		dv4.setNumeroDoc("000000535");
		dv4.setDataDoc(DateUtil.stringParaData("02/12/2014"));
		dv4.setDocCancelado(false);
		dv4.setValorTotal(BigDecimalUtil.currency(448.0));
		dv4.setValorProdutos(BigDecimalUtil.currency(448.0));
		dv4.setConsideraVendas(false);
		dv4.setTipoDoc("NF");

		return CollectionUtil.listOf(dv1, dv2, dv3, dv4);
	}

	/**
	 * The single CF is number 5120 for pedido 65, with 394 in products. It is the coupon dv3
	 * names, and the expected row 65 carries it as the ECF, giving 28 + 394 = 422.
	 */
	public List<DiarioVendasAuxiliar> buscaCFMovimentoDiarioVendas() {
		DiarioVendasAuxiliar dv1 = novoDiarioVendasAuxiliar();
		dv1.setCodigoPedido(65);
		dv1.setIdDoc(101L);
		dv1.setNumeroDoc("5120");
		dv1.setDataDoc(DateUtil.stringParaData("10/12/2014"));
		dv1.setDocCancelado(false);
		dv1.setValorTotal(BigDecimalUtil.currency(394));
		dv1.setValorProdutos(BigDecimalUtil.currency(394));
		dv1.setConsideraVendas(false);
		dv1.setTipoDoc("CF");

		return CollectionUtil.listOf(dv1);
	}

	/**
	 * Expected rows are keyed by number. Row 67 combines dv1 and dv2, and row 65 combines dv3 with
	 * CF 5120 and expects valorISSRetido 0.0. The pedido 41 document, which has no fixture order,
	 * is expected under the number "41 P".
	 */
	public Map<String, MovimentoDiarioAuxiliar> getResultadoEsperado() {
		MovimentoDiarioAuxiliar md1 = new MovimentoDiarioAuxiliar();
		md1.setNumero("67");
		md1.setData(DateUtil.stringParaData("10/12/2014"));
		md1.setNumeroNFSe("000000520");
		md1.setValorNFSe(36.0);
		md1.setValorISS(1.8);
		md1.setNumeroNFe("000000536");
		md1.setValorNFe(1188.0);
		md1.setTotalVenda(1224.0);

		MovimentoDiarioAuxiliar md2 = new MovimentoDiarioAuxiliar();
		md2.setNumero("41 P");
		md2.setData(DateUtil.stringParaData("02/12/2014"));
		md2.setNumeroNFe("000000535");
		md2.setValorNFe(448.0);
		md2.setTotalVenda(448.0);

		MovimentoDiarioAuxiliar md3 = new MovimentoDiarioAuxiliar();
		md3.setNumero("65");
		md3.setData(DateUtil.stringParaData("10/12/2014"));
		md3.setNumeroNFSe("000000519");
		md3.setValorNFSe(28.0);
		md3.setValorISS(1.4);
		md3.setValorISSRetido(0.0);
		md3.setNumeroECF("5120");
		md3.setValorECF(394.0);
		md3.setTotalVenda(422.0);

		return new MapBuilder<String, MovimentoDiarioAuxiliar>().put(md1.getNumero(), md1).put(md2.getNumero(), md2).put(md3.getNumero(), md3).getMap();
	}

	/**
	 * Compares the number, date and document fields with assertEquals and every amount with
	 * assertDouble, so payment amounts never set on the expected rows are still checked against
	 * the actual row. fail throws, so a null expected row never reaches the field checks.
	 */
	private static void assertMovimento(MovimentoDiarioAuxiliar expected, MovimentoDiarioAuxiliar actual) {
		final String descricao = "Movimento nº " + actual.getNumero() + " ";
		if (expected == null) {
			fail("Não foi encontrado resultado esperado para " + descricao);
		}
		assertEquals(descricao + "Número", expected.getNumero(), actual.getNumero());
		assertEquals(descricao + "Data", expected.getData(), actual.getData());
		assertEquals(descricao + "Nº NFSe", expected.getNumeroNFSe(), actual.getNumeroNFSe());
		assertDouble(descricao + "Val. NFSe", expected.getValorNFSe(), actual.getValorNFSe());
		assertEquals(descricao + "Nº NFe", expected.getNumeroNFe(), actual.getNumeroNFe());
		assertDouble(descricao + "Val. NFe", expected.getValorNFe(), actual.getValorNFe());
		assertEquals(descricao + "Nº ECF", expected.getNumeroECF(), actual.getNumeroECF());
		assertDouble(descricao + "Val. ECF", expected.getValorECF(), actual.getValorECF());
		assertDouble(descricao + "Tot. venda", expected.getTotalVenda(), actual.getTotalVenda());
		assertDouble(descricao + "Val. iss", expected.getValorISS(), actual.getValorISS());
		assertDouble(descricao + "Val. iss retido", expected.getValorISSRetido(), actual.getValorISSRetido());
		assertDouble(descricao + "Val. dinheiro", expected.getValorDinheiro(), actual.getValorDinheiro());
		assertDouble(descricao + "Val. cartão", expected.getValorCartao(), actual.getValorCartao());
		assertDouble(descricao + "Val. cheque", expected.getValorCheque(), actual.getValorCheque());
		assertDouble(descricao + "Val. receber", expected.getValorReceber(), actual.getValorReceber());
		assertDouble(descricao + "Val. credito", expected.getValorCredito(), actual.getValorCredito());
		assertDouble(descricao + "Val. convenio", expected.getValorConvenio(), actual.getValorConvenio());
		assertDouble(descricao + "Val. deposito", expected.getValorDeposito(), actual.getValorDeposito());
		assertDouble(descricao + "Val. financeira", expected.getValorFinanceira(), actual.getValorFinanceira());
		assertDouble(descricao + "Val. troca", expected.getValorTroca(), actual.getValorTroca());
	}

	/**
	 * Both sides pass through NullUtil.doubleNotNull before comparing, so an unset amount on
	 * either side can still be compared with the other.
	 */
	private static void assertDouble(String descricao, Double expected, Double actual) {
		assertEquals(descricao, NullUtil.doubleNotNull(expected), NullUtil.doubleNotNull(actual));
	}

	/**
	 * Starts each document fixture with all nine amounts at BigDecimalUtil.ZERO, so the fixtures
	 * above only set the amounts that matter and the facade never reads these nine fields unset.
	 */
	private DiarioVendasAuxiliar novoDiarioVendasAuxiliar() {
		DiarioVendasAuxiliar diario = new DiarioVendasAuxiliar();
		diario.setValorTotal(BigDecimalUtil.ZERO);
		diario.setValorProdutos(BigDecimalUtil.ZERO);
		diario.setValorServicos(BigDecimalUtil.ZERO);
		diario.setValorIss(BigDecimalUtil.ZERO);
		diario.setValorIssRetido(BigDecimalUtil.ZERO);
		diario.setValorPisRetido(BigDecimalUtil.ZERO);
		diario.setValorCofinsRetido(BigDecimalUtil.ZERO);
		diario.setValorIrrfRetido(BigDecimalUtil.ZERO);
		diario.setValorCsllRetido(BigDecimalUtil.ZERO);
		return diario;
	}
}
