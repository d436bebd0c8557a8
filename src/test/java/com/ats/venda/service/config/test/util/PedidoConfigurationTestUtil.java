/*
 * Builds pedido configuration services wired with test doubles. criaConfiguration calls the four
 * per-area factories and plugs their results into one PedidoConfigurationServiceImpl. Each factory
 * gives its service a ParametroMockBO and passes ten fresh entities to inclui on the MockBO
 * instances it needs. The factories that mock collaborators such as AcessoService and ParameterBO
 * each use their own jMock Mockery for them. In those factories, getFilial returns a Filial with
 * id 1, and the parameter expectations are keyed on that id and on fixed parameter names, so jMock
 * rejects calls for other branches or keys as unexpected.
 */
package com.ats.venda.service.config.test.util;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.bo.mock.ParametroMockBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfigurationServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoConfigurationTestUtil {

	/**
	 * Each call produces a new graph: the sub-factories create new services, mocks and Mockery
	 * instances, so no service or mock is shared between two calls.
	 */
	public static PedidoConfigurationService<PedidoConfiguration> criaConfiguration() {
		PedidoConfigurationServiceImpl<PedidoConfiguration> service = new PedidoConfigurationServiceImpl<PedidoConfiguration>();

		PedidoGeralConfigurationService<PedidoGeralConfiguration> geral = PedidoConfigurationTestUtil.criaGeralConfiguration();
		PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente = PedidoConfigurationTestUtil
				.criaVendedorClienteConfiguration();
		PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro = PedidoConfigurationTestUtil
				.criaFinanceiroConfiguration();
		PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque = PedidoConfigurationTestUtil
				.criaProdutoEstoqueConfiguration();
		
		service.setGeral(geral);
		service.setVendedorCliente(vendedorCliente);
		service.setFinanceiro(financeiro);
		service.setProdutoEstoque(produtoEstoque);

		return service;
	}

	public static PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> criaVendedorClienteConfiguration() {
		PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration> servico = new PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration>();

		servico.setBo((ParametroBO) new ParametroMockBO());

		MockBO<Cliente> clienteBO = new MockBO<Cliente>();
		// The loop runs from 0 while i != 10, so exactly ten times, and clienteBO and vendedorBO
		// each receive ten new, unpopulated Cliente and Vendedor objects.
		for (int i = 0; i != 10; i++) {
			clienteBO.inclui(new Cliente());
		}
		servico.setClienteBO(clienteBO);

		MockBO<Vendedor> vendedorBO = new MockBO<Vendedor>();
		for (int i = 0; i != 10; i++) {
			vendedorBO.inclui(new Vendedor());
		}
		servico.setVendedorBO(vendedorBO);

		return servico;
	}

	public static PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> criaProdutoEstoqueConfiguration() {
		PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration> servico = new PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration>();
		// Because each factory has its own Mockery, the expectations declared here apply only to
		// the mocks created from this one.
		Mockery mockery = new Mockery();

		// Only this factory sets a tenant id, using a fixed string, before the mocks are wired.
		TenantUtil.setTenantId("criaProdutoEstoqueConfiguration");
		servico.setBo((ParametroBO) new ParametroMockBO());
		AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);

		servico.setParameterBO(parameterBO);
		servico.setAcessoService(acessoService);

		// getFilial returns this Filial, and the parameter expectations below use its id 1L, so a
		// service reading parameters for the current branch matches them.
		final Filial filial = new Filial();
		filial.setId(1L);

		// This one map is handed to both MockUtil actions below, the one for the enum setter and
		// the one for the enum getter, so the two work on the same map.
		final Map<String, Object> valoresParametros = new HashMap<String, Object>();

		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(filial));

				// allowing permits zero or more calls, but this setter matches only the literal
				// arguments (the key, 1L and 0), so saving any other day count is an unexpected
				// invocation.
				allowing(parameterBO).setParametroInteiro("pedido.estoque.quantDiasReserva", filial.getId(), 0);

				allowing(parameterBO).getParametroInteiro("pedido.estoque.quantDiasReserva", filial.getId());
				will(returnValue(with(any(Integer.class))));

				// jMock requires matchers on every argument once one argument uses a matcher, so
				// here the key and the id are wrapped in with(...), unlike in the lines above.
				allowing(parameterBO).setParametroEnum(with("pedido.estoque.validaEstq"), with(filial.getId()),
						with(any(AcaoValidacaoEstoque.class)));
				// Passes argument indices 0 and 2, the parameter key and the AcaoValidacaoEstoque
				// value, to MockUtil.putParameterOnMap.
				will(MockUtil.putParameterOnMap(valoresParametros, 0, 2));

				// atLeast(1) declares this getter as a required call of one or more invocations,
				// unlike the allowing clauses, and its answer comes from valoresParametros through
				// MockUtil.lookItUpOn.
				atLeast(1).of(parameterBO).getParametroEnum("pedido.estoque.validaEstq", filial.getId(),
						AcaoValidacaoEstoque.class);
				will(MockUtil.lookItUpOn(valoresParametros));
			}
		});

		return servico;
	}

	public static PedidoGeralConfigurationService<PedidoGeralConfiguration> criaGeralConfiguration() {
		PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration> servico = new PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration>();

		servico.setBo((ParametroBO) new ParametroMockBO());

		// operacaoVenda is the instance the mocked getOperacaoVenda returns; it is also the
		// eleventh object passed to operacaoBO.inclui, after the ten fresh ones.
		final OperacaoSaida operacaoVenda = new OperacaoSaida();

		MockBO<OperacaoSaida> operacaoBO = new MockBO<OperacaoSaida>();
		for (int i = 0; i != 10; i++) {
			operacaoBO.inclui(new OperacaoSaida());
		}
		operacaoBO.inclui(operacaoVenda);

		Mockery mockery = new Mockery();
		final OperacaoSaidaConfigurationService operacaoService = mockery
				.mock(OperacaoSaidaConfigurationService.class);

		final ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);
		final AcessoService<Permissao> acessoService = (AcessoService<Permissao>) mockery.mock(AcessoService.class);

		final Filial filial = new Filial();
		filial.setId(1L);

		servico.setOperacaoSaidaConfigurationService(operacaoService);
		servico.setParameterBO(parameterBO);
		servico.setAcessoService(acessoService);

		mockery.checking(new Expectations() {
			{
				allowing(operacaoService).getOperacaoVenda();
				will(returnValue(operacaoVenda));

				// setOperacaoVenda accepts any OperacaoSaida and has no action, so
				// getOperacaoVenda keeps returning the same operacaoVenda even after a set.
				allowing(operacaoService).setOperacaoVenda(with(any(OperacaoSaida.class)));

				allowing(acessoService).getFilial();
				will(returnValue(filial));

				// For branch 1L, utilizaEntregas reads as false and may only be written back as
				// false; writing true matches no expectation.
				allowing(parameterBO).getParametroLogico("pedido.geral.utilizaEntregas", filial.getId());
				will(returnValue(false));
				allowing(parameterBO).setParametroLogico("pedido.geral.utilizaEntregas", filial.getId(), false);
			}
		});

		return servico;
	}

	public static PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> criaFinanceiroConfiguration() {
		PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> servico = new PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration>();

		servico.setBo((ParametroBO) new ParametroMockBO());

		// Five MockBO instances, one per lookup type, each receive ten new entities through the
		// same ten-iteration loop pattern before being set on the service.
		MockBO<OperacaoSaida> operacaoBO = new MockBO<OperacaoSaida>();
		for (int i = 0; i != 10; i++) {
			operacaoBO.inclui(new OperacaoSaida());
		}
		servico.setOperacaoSaidaBO(operacaoBO);

		MockBO<ContaCaixa> caixaBO = new MockBO<ContaCaixa>();
		for (int i = 0; i != 10; i++) {
			caixaBO.inclui(new ContaCaixa());
		}
		servico.setContaCaixaBO(caixaBO);

		MockBO<SubCaixa> subCaixaBO = new MockBO<SubCaixa>();
		for (int i = 0; i != 10; i++) {
			subCaixaBO.inclui(new SubCaixa());
		}
		servico.setSubCaixaBO(subCaixaBO);

		MockBO<TipoDocumento> tipoDocumentoBO = new MockBO<TipoDocumento>();
		for (int i = 0; i != 10; i++) {
			tipoDocumentoBO.inclui(new TipoDocumento());
		}
		servico.setTipoDocumentoBO(tipoDocumentoBO);

		MockBO<TipoLancamentoBanco> tipoLancamentoBancoBO = new MockBO<TipoLancamentoBanco>();
		for (int i = 0; i != 10; i++) {
			tipoLancamentoBancoBO.inclui(new TipoLancamentoBanco());
		}
		servico.setTipoLancamentoBancoBO(tipoLancamentoBancoBO);

		final Mockery mockery = new Mockery();
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);

		servico.setParameterBO(parameterBO);
		servico.setAcessoService(acessoService);

		final Filial filial = new Filial();
		filial.setId(1L);

		mockery.checking(new Expectations() {
			{

				allowing(acessoService).getFilial();
				will(returnValue(filial));

				// This follows the same pattern as the entregas setup in criaGeralConfiguration:
				// for branch 1L the cheque parameter reads false, and only false may be stored.
				allowing(parameterBO).setParametroLogico("pedido.finan.habilitLibCheqReceb", filial.getId(), false);

				allowing(parameterBO).getParametroLogico("pedido.finan.habilitLibCheqReceb", filial.getId());
				will(returnValue(false));

			}
		});

		return servico;
	}

}
