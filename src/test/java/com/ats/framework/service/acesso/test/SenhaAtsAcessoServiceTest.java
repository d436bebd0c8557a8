package com.ats.framework.service.acesso.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.acesso.CacheSenhaLicencaBO;
import com.ats.framework.model.bo.acesso.ContagemUsuarioBO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.impl.SenhaAtsAcessoServiceImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.senha.service.SenhaSistemaService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Casos de teste para o serviço de validação da senha de acesso.
 * 
 * <p>
 * Classe SenhaAtsAcessoServiceTest.
 * </p>
 * 
 */
public class SenhaAtsAcessoServiceTest extends TestCase {

	private static final Logger				logger							= LoggerFactory.getLogger(SenhaAtsAcessoServiceTest.class);

	/**
	 * These CNPJs key senhasPorCnpj; the tests assert the first two licenses are shared and the
	 * third is not.
	 */
	private static final String				CNPJ_AGR_ESCRITORIO				= "12522697000905";

	private static final String				CNPJ_AGR_MINAS_SHOPPING			= "12522697000492";

	private static final String				CNPJ_LINCOLN					= "38711826000131";

	/** JMock */
	private Mockery							mockery;

	/** Serviço sendo testado */
	private SenhaAtsAcessoServiceImpl		service;

	/** Mocks para dependências do serviço que será testado. */
	private SenhaSistemaService				senhaSistemaService;

	private ContagemUsuarioBO<ContagemUsuario>		contagemUsuarioBO;

	private AcessoFilialService				acessoFilialService;

	private CacheSenhaLicencaBO<CacheSenhaLicenca>	cacheSenhaLicencaBO;

	private Map<String, SenhaSistema>		senhasPorCnpj;

	private Filial							filialCompartilhada1;

	private Filial							filialCompartilhada2;

	private Filial							filialSemCompartilhamento;

	/*
	 * (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Each test class uses its own tenant, named after the class.
		TenantUtil.setTenantId(getClass().getSimpleName());

		mockery = new Mockery();

		service = new SenhaAtsAcessoServiceImpl();

		senhaSistemaService = mockery.mock(SenhaSistemaService.class);
		contagemUsuarioBO = mockery.mock(ContagemUsuarioBO.class);
		acessoFilialService = mockery.mock(AcessoFilialService.class);
		cacheSenhaLicencaBO = mockery.mock(CacheSenhaLicencaBO.class);

		service.setSenhaSistemaService(senhaSistemaService);
		service.setContagemUsuarioBO(contagemUsuarioBO);
		service.setAcessoFilialService(acessoFilialService);
		service.setCacheSenhaLicencaBO(cacheSenhaLicencaBO);

		// Every license is keyed by its cpfCnpj property, the same key buscaCnpj is called with.
		List<SenhaSistema> listaSenhas = (List<SenhaSistema>) ResourceUtil.resourceXStream(SenhaAtsAcessoServiceTest.class, "senhaAtsAcessoServiceTest.senhas.xml");
		senhasPorCnpj = MapUtil.cria(listaSenhas, SenhaSistema.class, "cpfCnpj");

		for (SenhaSistema senha : senhasPorCnpj.values()) {
			// Ajusta as datas para a senha não vir vencida.
			senha.setDataValidade(DateUtil.getDataAtual());
		}

		filialCompartilhada1 = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj(CNPJ_AGR_ESCRITORIO).constroi();
		filialCompartilhada2 = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj(CNPJ_AGR_MINAS_SHOPPING).constroi();
		filialSemCompartilhamento = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj(CNPJ_LINCOLN).constroi();

		// A busca de senha pelo CNPJ consulta as senhas carregadas do XML
		mockery.checking(new Expectations() {

			{
				// allowing accepts any number of calls; a null CNPJ matches no expectation, so
				// jMock fails that call.
				allowing(senhaSistemaService).buscaCnpj(with(aNonNull(String.class)));
				will(MockUtil.lookItUpOn(senhasPorCnpj));
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Testa o método que valida se o sistema fornecido realmente está
	 * liberado.
	 */
	public void testTemAcesso() {

		InformacaoSistema sistemaBusiness = new InformacaoSistema();
		sistemaBusiness.setSigla(TipoSistema.JAVA_BUSINESS.getSigla());
		sistemaBusiness.setQuantidadeLinks(1);

		SenhaSistema senha = new SenhaSistema();
		senha.setSistemas(new MapBuilder<String, InformacaoSistema>()
				.put(sistemaBusiness.getSigla(), sistemaBusiness).getMap());

		// "***" is neither a key in the map nor reachable through the hierarchy, so access is
		// refused.
		assertFalse(service.temAcesso(senha, "***"));
		assertTrue(service.temAcesso(senha, sistemaBusiness.getSigla()));
		// Aqui é testado o acesso a um sistema superior(JAVA_BUSINESS deve dar,
		// por tabela, também JAVA_LITE)
		assertTrue(service.temAcesso(senha, TipoSistema.JAVA_LITE.getSigla()));
	}

	/**
	 * Testa o método que deve retornar a hierarquia dos sistemas.
	 */
	public void testGetHierarquiaSistemas() {

		// Keys are system siglas; ERP's array must be longer than BUSINESS's.
		Map<String, String[]> hierarquia = service.getHierarquiaSistemas();
		if (logger.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String[]> en : hierarquia.entrySet()) {
				sb.append(en.getKey()).append('=').append(Arrays.toString(en.getValue())).append("; ");
			}
			logger.debug("Hierarquia montada: {}", sb.toString());
		}
		assertFalse(hierarquia.isEmpty());
		assertTrue(hierarquia.get(TipoSistema.JAVA_BUSINESS.getSigla()).length > 0);
		// O sistema superior tem hierarquia inferior maior do que o sistema
		// inferior
		assertTrue(hierarquia.get(TipoSistema.JAVA_ERP.getSigla()).length > hierarquia.get(TipoSistema.JAVA_BUSINESS.getSigla()).length);
	}

	/**
	 * Testa o método que deve retornar a hierarquia reversa dos sistemas.
	 */
	public void testGetHierarquiaReversaSistemas() {

		Map<String, String[]> hierarquia = service.getHierarquiaReversaSistemas();
		if (logger.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String[]> en : hierarquia.entrySet()) {
				sb.append(en.getKey()).append('=').append(Arrays.toString(en.getValue())).append("; ");
			}
			logger.debug("Hierarquia reversa montada: {}", sb.toString());
		}

		assertFalse(hierarquia.isEmpty());
		// JAVA_START must be reachable from at least one other system.
		assertTrue(hierarquia.get(TipoSistema.JAVA_START.getSigla()).length > 0);
	}

	/**
	 * Teste do método que retorna o nome(descrição) do sistema
	 * correspondente.
	 */
	public void testNomeSistema() {

		InformacaoSistema sistemaBusiness = new InformacaoSistema();
		sistemaBusiness.setSigla(TipoSistema.JAVA_BUSINESS.getSigla());
		sistemaBusiness.setQuantidadeLinks(1);

		SenhaSistema senha = new SenhaSistema();
		senha.setSistemas(new MapBuilder<String, InformacaoSistema>()
				.put(sistemaBusiness.getSigla(), sistemaBusiness).getMap());

		// The name comes from the only system in the license map.
		assertEquals("Resulth Business", service.nomeSistema(senha));
	}

	/**
	 * Testa o método que valida a quantidade de sessões possíveis e que foram
	 * utilizadas pelo cliente.
	 */
	public void testValidaNumeroSessoesSemCompartilhamento() {

		// Answered by the mock from the licenses loaded in setUp.
		SenhaSistema senhaLincoln = senhaSistemaService.buscaCnpj(CNPJ_LINCOLN);
		assertFalse(senhaLincoln.isCompartilhado());

		// Chama, e não estoura porque o retorno é 0
		mockery.checking(new Expectations() {

			{
				// Each block adds to the earlier ones: atualizaContagem may be called any number
				// of times, contaUsuarios exactly once per validation.
				atLeast(1).of(contagemUsuarioBO).atualizaContagem();
				oneOf(contagemUsuarioBO).contaUsuarios(CNPJ_LINCOLN);
				will(returnValue(0));
			}
		});
		service.validaNumeroSessoes(senhaLincoln);

		// Aqui vai chamar, mas não dá exception porque o número retornado
		// ainda está dentro do limite de sessões
		mockery.checking(new Expectations() {

			{
				atLeast(1).of(contagemUsuarioBO).atualizaContagem();
				oneOf(contagemUsuarioBO).contaUsuarios(CNPJ_LINCOLN);
				// 50 sessions pass and 51 fail below, so for this license only counts above 50 are
				// rejected.
				will(returnValue(50));
			}
		});

		service.validaNumeroSessoes(senhaLincoln);

		// Chama, mas estoura porque o retorno é maior do que o limite
		// permitido
		mockery.checking(new Expectations() {

			{
				// No atualizaContagem expectation is added here; the atLeast(1) ones above still
				// allow further calls.
				oneOf(contagemUsuarioBO).contaUsuarios(CNPJ_LINCOLN);
				will(returnValue(51));
			}
		});

		try {
			service.validaNumeroSessoes(senhaLincoln);
			fail("Aceitou mais sessões do que o permitido.");
		} catch (ValidationException e) {
			logger.error("Deu erro, conforme esperado", e);
			// The message is lowercased first, so a change in letter case does not break this
			// check.
			assertTrue(e.getMessage().toLowerCase().contains("foi ultrapassada a quantidade"));
		}
	}

	/**
	 * Testa o método que valida a quantidade de sessões possíveis e que
	 * foram utilizadas pelo cliente, agora considerando que existe o
	 * compartilhamento de licenças entre as filiais.
	 */
	public void testValidaNumeroSessoesComCompartilhamento() {

		SenhaSistema senhaAgrEscritorio = senhaSistemaService.buscaCnpj(CNPJ_AGR_ESCRITORIO);
		SenhaSistema senhaAgrMinasShopping = senhaSistemaService.buscaCnpj(CNPJ_AGR_MINAS_SHOPPING);
		SenhaSistema senhaLincoln = senhaSistemaService.buscaCnpj(CNPJ_LINCOLN);

		assertTrue(senhaAgrEscritorio.isCompartilhado());
		assertTrue(senhaAgrMinasShopping.isCompartilhado());
		assertFalse(senhaLincoln.isCompartilhado());

		// Expectativas comuns: atualização da contagem, CNPJs das filiais e
		// cache de senhas de licença vazio
		mockery.checking(new Expectations() {

			{
				atLeast(1).of(contagemUsuarioBO).atualizaContagem();
				// For shared licenses the service lists the filial CNPJs and counts users over the
				// whole list instead of one CNPJ.
				atLeast(1).of(acessoFilialService).listaCpfsCnpjsFiliais();
				will(returnValue(Arrays.asList(CNPJ_AGR_ESCRITORIO, CNPJ_AGR_MINAS_SHOPPING, CNPJ_LINCOLN)));

				// An empty cache is simulated by returning null, and the service may then register
				// the license.
				atLeast(1).of(cacheSenhaLicencaBO).buscaPeloCnpj(with(any(String.class)));
				will(returnValue(null));

				atLeast(1).of(cacheSenhaLicencaBO).registraSenha(with(any(String.class)), with(any(String.class)));

			}
		});

		// Aqui é retornado 0, então não estoura.
		mockery.checking(new Expectations() {

			{
				// The shared count is asked with an Iterable of CNPJs, never a single CNPJ.
				oneOf(contagemUsuarioBO).contaUsuarios(with(any(Iterable.class)));
				will(returnValue(0));
			}
		});
		service.validaNumeroSessoes(senhaAgrMinasShopping);

		// Valida a senha sem compartilhamento com uma sessão em uso
		mockery.checking(new Expectations() {

			{
				atLeast(1).of(contagemUsuarioBO).atualizaContagem();
				oneOf(contagemUsuarioBO).contaUsuarios(CNPJ_LINCOLN);
				will(returnValue(1));
			}
		});

		// LINCOLN is counted by its own CNPJ even though it is in the filial list, since its
		// license is not shared.
		service.validaNumeroSessoes(senhaLincoln);

		// Chama, e não estoura porque o retorno é igual ao limite de sessões
		// definido para a licença
		mockery.checking(new Expectations() {

			{
				atLeast(1).of(contagemUsuarioBO).atualizaContagem();
				oneOf(contagemUsuarioBO).contaUsuarios(with(any(Iterable.class)));
				// 6 passes and 7 fails below, so the shared license rejects only counts above 6.
				will(returnValue(6));
			}
		});

		service.validaNumeroSessoes(senhaAgrMinasShopping);

		// Aqui o contaUsuarios retorna o valor limite + 1, não deve aceitar a
		// validação!
		mockery.checking(new Expectations() {

			{
				// As above, the atLeast(1) expectations for atualizaContagem and the filial list
				// still cover this call.
				oneOf(contagemUsuarioBO).contaUsuarios(with(any(Iterable.class)));
				will(returnValue(7));
			}
		});

		try {
			service.validaNumeroSessoes(senhaAgrMinasShopping);
			fail("Aceitou mais sessões do que o permitido.");
		} catch (ValidationException e) {
			logger.error("Deu erro, conforme esperado", e);
			assertTrue(e.getMessage().toLowerCase().contains("foi ultrapassada a quantidade"));
		}
	}
}
