/*
 * Tests five protected steps of the electronic billing service through a nested subclass, with
 * jMock mocks in place of its facades, business object, access service and parameters. setUp runs
 * before each test and rebuilds every object: one receivable document for a filled client and
 * branch, a Banco do Brasil field-config service registered under the key "Brasil", and the
 * billing parameters that point to bank code 001. Its expectations all use allowing, so each
 * listed call may happen any number of times, and an unlisted call fails the test. Each test then
 * calls one step and checks the returned value or the changes made to the shared receber.
 */
package com.ats.cobrancaeletronica.service.test;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.cobrancaeletronica.service.impl.CobrancaEletronicaServiceImpl;
import com.ats.cobrancaeletronica.service.impl.CobrancaEletronicaServiceImpl.DocumentoBoletoGerado;
import com.ats.cobrancaeletronica.service.impl.CobrancaEletronicaServiceImpl.DocumentoRemessaGerada;
import com.ats.cobrancaeletronica.service.impl.ConfigCamposBoletoRemessaBancoBrasilServiceImpl;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceserviceLocator;
import com.ats.cobrancaeletronica.webservice.tipo.TTituloV2;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;

public class CobrancaEletronicaServiceTest extends TestCase {

	private Mockery mockery;
	/**
	 * Instance of the nested subclass, so the protected methods can be called from this test
	 * package.
	 */
	private ClasseTestada service;
	/**
	 * Mocked map that the service uses to pick a field-config service by key; only get("Brasil")
	 * is allowed.
	 */
	private Map<String, CamposBoletoRemessaBancoService> servicosConfigCamposBancoService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ClienteBO<Cliente> clienteBO;
	/**
	 * Real implementation, not a mock, so boleto fields are filled by actual code that shares the
	 * mocked decorator factory.
	 */
	private ConfigCamposBoletoRemessaBancoBrasilServiceImpl configCamposBoletoRemessaBancoBrasilService;
	private ICobrancaEletronicaWebServiceserviceLocator webServiceLocator;	
	private DocumentoReceberFacade<DocumentoReceber> documentoFacade;
	private CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade;
	private AcessoService<Permissao> acessoService;
	private ParametroContasReceber parametroContasReceber;	
	/**
	 * The single document every test works on; the mocked facades return this same instance, so
	 * changes the service makes are visible to the assertions.
	 */
	private DocumentoReceber receber;
	private ParametroCobranca modalidade;	
	private OperacaoDocumentoReceber operacao;
	private TipoDocumento tipoDocumento;
	private Filial filial;	
	private Cliente cliente;
	private Banco banco;
	private DocumentoBoletoGerado documentoBoletoGerado;
	private DocumentoRemessaGerada documentoRemessaGerada;	
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		service = new ClasseTestada();
		// Raw Map.class mock assigned to a generic field; any key other than "Brasil" is an
		// unexpected invocation.
		servicosConfigCamposBancoService = mockery.mock(Map.class);
		decoratorFactory = mockery.mock(DecoratorFactory.class);
		clienteBO = mockery.mock(ClienteBO.class);
		// A real locator rather than a mock, passed only to the Banco do Brasil config service.
		webServiceLocator = new ICobrancaEletronicaWebServiceserviceLocator();
		documentoFacade = mockery.mock(DocumentoReceberFacade.class);
		cobrancaBancariaFacade = mockery.mock(CobrancaBancariaFacade.class);
		acessoService = mockery.mock(AcessoService.class);
		parametroContasReceber = mockery.mock(ParametroContasReceber.class);
		
		service.setServicosConfigCamposBancoService(servicosConfigCamposBancoService);
		service.setDecoratorFactory(decoratorFactory);
		service.setClienteBO(clienteBO);
		service.setDocumentoFacade(documentoFacade);
		service.setCobrancaBancariaFacade(cobrancaBancariaFacade);
		service.setAcessoService(acessoService);
		service.setParametroContasReceber(parametroContasReceber);
			
		configCamposBoletoRemessaBancoBrasilService = new ConfigCamposBoletoRemessaBancoBrasilServiceImpl();
		configCamposBoletoRemessaBancoBrasilService.setDecoratorFactory(decoratorFactory);
		configCamposBoletoRemessaBancoBrasilService.setWebServiceLocator(webServiceLocator);

		operacao = new OperacaoDocumentoReceber();
		operacao.setId(200L);
	
		tipoDocumento = new TipoDocumento();
		tipoDocumento.setId(300L);
		tipoDocumento.setTipo(AmbasReceberPagar.AMBOS);
		
		// Filled branch shared by the document and the billing parameters.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		
		cliente = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		cliente.setEnderecoCobranca(EnderecoBuilder.enderecoPreenchido().constroi());
		// Ten protest days; testProcessaDiasProtesto expects exactly this value back.
		cliente.setDiasProtesto(10);
				
		receber = new DocumentoReceber();
		receber.setId(200L);				
		receber.setOperacao(operacao);
		receber.setTipoDocumento(tipoDocumento);
		receber.setFilial(filial);
		receber.setPessoa(cliente);
		receber.setCodigoDocumento("1001");
		receber.setDataEmissao(DateUtil.stringParaData("12/12/2014"));
		receber.setDataVencimento(DateUtil.stringParaData("15/12/2014"));
		receber.setValorOriginal(100.23);
		receber.setValorAcrescimo(0D);
		// Starts empty, so the movement tests can assert a size of 1 to prove exactly one movement
		// was added.
		receber.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
		
		banco = new Banco();
		// Bank code of the billing parameters.
		banco.setCodigo("001");
		
		modalidade = new ParametroCobranca();
		modalidade.setBanco(banco);
		modalidade.setFilial(filial);
		modalidade.setId(200L);
						
		// Unlike the remessa record below, no document is set here; documentFacade.buscaPeloID
		// returns receber for any id.
		documentoBoletoGerado = new DocumentoBoletoGerado();
		documentoBoletoGerado.setModalidade(modalidade);
		
		documentoRemessaGerada = new DocumentoRemessaGerada();
		documentoRemessaGerada.setModalidade(modalidade);
		documentoRemessaGerada.setDocumento(receber);
		
		mockery.checking(new Expectations() {{
			allowing(servicosConfigCamposBancoService).get("Brasil"); will(returnValue(configCamposBoletoRemessaBancoBrasilService));
			
			// Accepts any argument; only a Pessoa is decorated, and anything else fails the test
			// with an AssertionError.
			allowing(decoratorFactory).decora(with(any(Object.class))); will(new CustomAction("Decora o objeto") {					
				@Override
				public Object invoke(Invocation inv) throws Throwable {
					Object param = inv.getParameter(0);
					if (param instanceof Pessoa) {						
						PessoaDecorator pessoaDecorator = new PessoaDecorator((Pessoa)param);
						
						Fisica fisica = new Fisica();
						fisica.setCpf("56744868241");
						
						// Gives the person an individual type with a fixed CPF before decorating
						// it.
						pessoaDecorator.getTarget().setTipoPessoa(fisica);
						// Wraps the same Pessoa object, so the type set just above stays on it.
						return new PessoaDecorator((Pessoa)param);
					}
					throw new AssertionError(("Não foi possível decorar o tipo " + param.getClass()));
				}										
			});						
			
			allowing(clienteBO).busca(cliente); will(returnValue(cliente));
			
			// Any id returns the shared receber, so reloads by id act on the instance the tests
			// inspect.
			allowing(documentoFacade).buscaPeloID(with(any(Long.class))); will(returnValue(receber));
			// Reports that no bank charge exists yet for the document.
			allowing(cobrancaBancariaFacade).existeCobrancaDocumento(receber); will(returnValue(false));
			allowing(acessoService).getUsuario(); will(returnValue(new Usuario()));
			allowing(cobrancaBancariaFacade).inclui(with(any(CobrancaBancaria.class)));
			// Fixed access date, later than the due date set above.
			allowing(acessoService).getDataAcesso(); will(returnValue(DateUtil.stringParaData("31/12/2014")));			
			allowing(documentoFacade).inicializaPropriedade(receber, "movimentoDocumento");
			allowing(documentoFacade).altera(receber);		
			allowing(documentoFacade).busca(receber); will(returnValue(receber));
			// Interest and fine rates are zero for any branch.
			allowing(parametroContasReceber).getTaxaJuros(with(any(Filial.class))); will(returnValue(0D));
			allowing(parametroContasReceber).getTaxaMulta(with(any(Filial.class))); will(returnValue(0D));
		}});
	}
	
		
	/**
	 * Checks that the generated title carries the document code, the original value of 100.23 and
	 * the client name in upper case.
	 */
	public void testProcessaDadosTitulo() {		
		TTituloV2 titulo = this.service.processaDadosTitulo(receber, modalidade);
		assertEquals(receber.getCodigoDocumento(), titulo.getNumeroDocumento());
		assertEquals(receber.getValorOriginal(), Double.valueOf(titulo.getValorDocumento()));
		assertEquals(receber.getPessoa().getNome().toUpperCase(), titulo.getNomeSacado());
	}
	
	
	/**
	 * The returned count must equal the client's protest days, which are 10.
	 */
	public void testProcessaDiasProtesto() {		
		int diasProtesto = this.service.processaDiasProtesto(receber, modalidade);
		assertEquals(diasProtesto, cliente.getDiasProtesto().intValue());
	}
	
	
	/**
	 * Ignores the returned message list and checks only that the client's billing address, CEP and
	 * city are still present afterwards.
	 */
	public void testValidaDadosBoleto() {
		this.service.validaDadosBoleto(CollectionUtil.<DocumentoReceber>listOf(receber), modalidade);
		
		assertNotNull(cliente.getEnderecoCobranca());
		assertNotNull(cliente.getEnderecoCobranca().getCep());
		assertNotNull(cliente.getEnderecoCobranca().getCidade());	
	}
	
	
	/**
	 * After emission, receber must hold exactly one movement, of type
	 * TRANSFERENCIA_EMISSAO_BOLETO.
	 */
	public void testAtualizaDadosDocumentoEmissaoBoleto() {
		this.service.atualizaDadosDocumentoEmissaoBoleto(CollectionUtil.<DocumentoBoletoGerado>listOf(documentoBoletoGerado));
		assertTrue(receber.getMovimentoDocumento().size() == 1);			
		
		MovimentoDocumento movDoc = receber.getMovimentoDocumento().iterator().next();
		assertTrue(movDoc.getTipoMovimento() == TipoMovimento.TRANSFERENCIA_EMISSAO_BOLETO);
	}
	
	
	/**
	 * After the remessa step, receber must hold exactly one movement, of type
	 * TRANSFERENCIA_ARQUIVO_REMESSA.
	 */
	public void testAtualizaMovimentacaoDocumentoRemessa() {
		this.service.atualizaMovimentacaoDocumentoRemessa(CollectionUtil.<DocumentoRemessaGerada>listOf(documentoRemessaGerada));		
		assertTrue(receber.getMovimentoDocumento().size() == 1);
		
		MovimentoDocumento movDoc = receber.getMovimentoDocumento().iterator().next();		
		assertTrue(movDoc.getTipoMovimento() == TipoMovimento.TRANSFERENCIA_ARQUIVO_REMESSA);		
	}
	
	
	// Exposes the protected service methods to the tests
	private static class ClasseTestada extends CobrancaEletronicaServiceImpl {
		
		/**
		 * Each override only delegates to super; because it is declared in a class nested here,
		 * the enclosing test methods may call it even though the test sits in another package from
		 * the implementation.
		 */
		@Override
		protected TTituloV2 processaDadosTitulo(DocumentoReceber documento, ParametroCobranca modalidade) {
			return super.processaDadosTitulo(documento, modalidade);
		}
		
		
		@Override
		protected int processaDiasProtesto(DocumentoReceber documento, ParametroCobranca modalidade) {
			return super.processaDiasProtesto(documento, modalidade);
		}
				
		
		@Override
		protected ListaMensagens validaDadosBoleto(List<DocumentoReceber> documentos, ParametroCobranca modalidade) {
			return super.validaDadosBoleto(documentos, modalidade);
		}
		
		
		@Override
		protected void atualizaDadosDocumentoEmissaoBoleto(List<DocumentoBoletoGerado> docsBoletoGerado) {
			super.atualizaDadosDocumentoEmissaoBoleto(docsBoletoGerado);
		}
		
		
		@Override
		protected void atualizaMovimentacaoDocumentoRemessa(List<DocumentoRemessaGerada> docsRemessaGerada) {
			super.atualizaMovimentacaoDocumentoRemessa(docsRemessaGerada);
		}
	}
}
