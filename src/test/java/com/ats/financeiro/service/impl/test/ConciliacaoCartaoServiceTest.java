/*
 * Unit tests for ConciliacaoCartaoServiceImpl. Every collaborator is a jMock mock, so only the
 * service's own routing is exercised. setUp wires the mocks and registers the shared expectations:
 * the contract list holds one branch contract, decoration wraps the person in a PessoaDecorator,
 * and file reading delegates to carregaRetorno, which deserializes an XML test resource. Each test
 * then adds an expectation that one specific processor (confirmation or payment) receives the
 * parsed records, calls processaArquivo with a name and checks for a non-null result. tearDown
 * verifies that every expectation was met.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.arquivocartao.webservice.ArquivoCartaoWebservice;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.financeiro.service.impl.ConciliacaoCartaoServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.extended.ISO8601DateConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class ConciliacaoCartaoServiceTest extends TestCase {

	/**
	 * One Mockery shared by setUp and the test method; expectations from both are added to it and
	 * checked together in tearDown.
	 */
	private Mockery mockery;
	private ConciliacaoCartaoServiceImpl service;
	private ArquivoCartaoWebservice arquivoCartaoWebservice;
	private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraBO;
	private Filial filial;
	private List<FilialContratoCartao> filiaisContratoCartao;
	private ConciliacaoCartaoMovimentoService conciliadorConfirmacao;
	private ConciliacaoCartaoMovimentoService conciliadorPagamento;

	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		service = new ConciliacaoCartaoServiceImpl();
		arquivoCartaoWebservice = mockery.mock(ArquivoCartaoWebservice.class);
		filialContratoCartaoBO = mockery.mock(FilialContratoCartaoBO.class);
		decoratorFactory = mockery.mock(DecoratorFactory.class);
		// jMock rejects two mocks of the same type without distinct names, so both processors get
		// explicit names.
		conciliadorConfirmacao = mockery.mock(ConciliacaoCartaoMovimentoService.class , "conciliadorConfirmacao");
		conciliadorPagamento = mockery.mock(ConciliacaoCartaoMovimentoService.class , "conciliadorPagamento");
		produtoBandeiraBO = mockery.mock(ProdutoBandeiraCartaoBO.class);
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("32136113000105").constroi();
		filial.setId(1L);
		filiaisContratoCartao = new ArrayList<>();
		// Contract ids come from the list size plus one, so they run 1, 2, ...; with the single
		// contract here the id is 1.
		for (String contrato : new String[]{"1002617054"}) {
			FilialContratoCartao fc = new FilialContratoCartao();
			fc.setId(filiaisContratoCartao.size() + 1L);
			fc.setFilial(filial);
			fc.setNumeroContrato(contrato);
			filiaisContratoCartao.add(fc);
		}
		service.setArquivoCartaoService(arquivoCartaoWebservice);
		service.setFilialContratoCartaoBO(filialContratoCartaoBO);
		service.setDecoratorFactory(decoratorFactory);
		// Maps each movement type to its processor mock; the service's choice of processor decides
		// which test expectation is met.
		service.setConciliadores(
				(new MapBuilder())
				.put(TipoMovimentoCartao.CONFIRMACAO, conciliadorConfirmacao)
				.put(TipoMovimentoCartao.PAGAMENTO, conciliadorPagamento)
				.getMap()
		);
		service.setProdutoBandeiraCartaoBO(produtoBandeiraBO);
		mockery.checking(new Expectations() {{
			//
			// Expectations do filialContratoCartaoBO
			//
			atLeast(1).of(filialContratoCartaoBO).buscaTodos();
			will(returnValue(filiaisContratoCartao));
			//
			// Expectations do Decorator (retorna a pessoa decorada)
			//
			atLeast(1).of(decoratorFactory).decora(with(any(Pessoa.class)));
			// The answer is built by the function from the actual invocation, wrapping the Pessoa
			// received as the first argument.
			will(MockUtil.executeFunction("Decora a pessoa", new Function<Invocation, Object>(){
				@Override
				public Object apply(final Invocation inv) {
					final Pessoa filial = (Pessoa)inv.getParameter(0);
					return new PessoaDecorator(filial);
				}
			}));
			//
			// Expectations da leitura do arquivo
			//
			atLeast(1).of(arquivoCartaoWebservice).leituraArquivoV4(
					with(any(TipoOperadoraCartao.class)) ,
					with(any(String.class)) , with(any(String.class)) ,
					with(any(Boolean.class))
			);
			will(MockUtil.executeFunction("Lê dados do arquivo.", new Function<Invocation, Object>(){
				@Override
				public Object apply(Invocation inv) {
					// The second argument (index 1) is used as the resource name for
					// carregaRetorno, so the parsed records depend on the name the service passes
					// here.
					String nome = (String)inv.getParameter(1);
					return carregaRetorno(nome);
				}
			}));
		}});
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Runs after super.tearDown and fails the test if any oneOf or atLeast(1) expectation was
		// never invoked.
		mockery.assertIsSatisfied();
	}

	public void testCartaoCieloConfirmacao() {
		// A single operator with one empty product table, returned by the listaOperadoras
		// expectation below.
		final OperadoraCartao[] operadoras = new OperadoraCartao[1];
		operadoras[0] = new OperadoraCartao();
		operadoras[0].setTabelas(CollectionUtil.listOf(
			new com.ats.arquivocartao.pojo.auxiliar.ProdutoBandeiraCartao()
		));
		mockery.checking(new Expectations() {{
			//
			// Expectations do conciliador
			//
			oneOf(conciliadorConfirmacao).processa(with(any(RetornoPagamentoCartaoV3[].class)));
			//
			// Expectations do cdastro de tabelas de operadoras
			//
			oneOf(arquivoCartaoWebservice).listaOperadoras();
			will(returnValue(operadoras));
			// allowing permits any number of calls, including none, so these lookups and inserts
			// are not verified.
			allowing(produtoBandeiraBO).existeProdutoBandeiraCartao(
				with(any(TipoOperadoraCartao.class)) ,
				with(any(TipoProdutoBandeira.class)) ,
				with(any(String.class))
			); with(returnValue(true));
			allowing(produtoBandeiraBO).inclui(with(any(ProdutoBandeiraCartao.class)));
		}});
		// The name reaches the mocked file reader, which loads the matching XML resource.
		List<ConciliacaoCartao> processado = service.processaArquivo("cielo.confirmacao");
		assertNotNull(processado);
	}

	public void testCartaoCieloPagamento() {
		final OperadoraCartao[] operadoras = new OperadoraCartao[1];
		operadoras[0] = new OperadoraCartao();
		operadoras[0].setTabelas(CollectionUtil.listOf(
			new com.ats.arquivocartao.pojo.auxiliar.ProdutoBandeiraCartao()
		));
		mockery.checking(new Expectations() {{
			//
			// Expectations do conciliador
			//
			oneOf(conciliadorPagamento).processa(with(any(RetornoPagamentoCartaoV3[].class)));
			//
			// Expectations do cdastro de tabelas de operadoras
			//
			oneOf(arquivoCartaoWebservice).listaOperadoras();
			will(returnValue(operadoras));
			allowing(produtoBandeiraBO).existeProdutoBandeiraCartao(
				with(any(TipoOperadoraCartao.class)) ,
				with(any(TipoProdutoBandeira.class)) ,
				with(any(String.class))
			); with(returnValue(true));
			allowing(produtoBandeiraBO).inclui(with(any(ProdutoBandeiraCartao.class)));
		}});
		List<ConciliacaoCartao> processado = service.processaArquivo("cielo.pagamento");
		assertNotNull(processado);
	}

	/**
	 * Builds the resource name with MessageFormat, e.g. "cielo.pagamento" gives
	 * "conciliacaoCartao.cielo.pagamento.xml", loaded relative to this test class.
	 */
	public static RetornoPagamentoCartaoV3[] carregaRetorno(String qual) {
		Reader reader = ResourceUtil.resourceReader(ConciliacaoCartaoServiceTest.class ,
			MessageFormat.format("conciliacaoCartao.{0}.xml" , qual));
		XStream xs = new XStream(new DomDriver());
		// Deserialization only accepts types under the com.ats package tree; any other type in the
		// XML makes XStream refuse to read it.
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		// Date fields in the resources are read in ISO 8601 format.
		xs.registerConverter(new ISO8601DateConverter());
		// Elements named "return" are read as RetornoPagamentoCartaoV3 instances.
		xs.alias("return" , RetornoPagamentoCartaoV3.class);
		// The XML root must deserialize to a List, otherwise this cast fails.
		List<?> lista = (List<?>)xs.fromXML(reader);
		return lista.toArray(new RetornoPagamentoCartaoV3[lista.size()]);
	}

}
