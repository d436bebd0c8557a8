/*
 * Unit test of ConfiguracaoDreBOImpl that uses a jMock DAO in place of persistence. setUp builds a
 * fresh mockery, service and mock DAO for every test, and tearDown verifies that each declared
 * expectation was met. The tests cover loading when nothing is stored, loading a stored
 * configuration from an XML resource into a NivelDRE tree, and saving a tree read from a JSON
 * resource while capturing what the service hands to the DAO. Helpers read resources as text and
 * walk the tree by index path.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.impl.ConfiguracaoDreBOImpl;
import com.ats.financeiro.model.dao.ConfiguracaoDreDAO;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.financeiro.model.pojo.ConfiguracaoDREItem;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.codehaus.jackson.type.TypeReference;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfiguracaoDreBOTest extends TestCase {

	private static final Logger logger =
		LoggerFactory.getLogger(ConfiguracaoDreBOTest.class);

	/**
	 * This instance is replaced in setUp, so the initializer value is never used by a test.
	 */
	private Mockery mockery = new Mockery();
	private ConfiguracaoDreBOImpl<ConfiguracaoDRE> servico;
	private ConfiguracaoDreDAO<ConfiguracaoDRE> configuracaoDreDAO;
	/**
	 * Set only by the inclui stub in testSalvaConfiguracao; it stays null if the service never
	 * calls inclui, which the assertNotNull there catches.
	 */
	private ConfiguracaoDRE valorSalvo;

	/**
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// A new mockery per test keeps expectations from one test out of the next.
		this.mockery = new Mockery();
		this.servico = new ConfiguracaoDreBOImpl<ConfiguracaoDRE>();

		// The mock must come from the same mockery that tearDown verifies, or unmet expectations
		// would go unnoticed.
		this.configuracaoDreDAO =
			this.mockery.mock(ConfiguracaoDreDAO.class);

		this.servico.setDao(this.configuracaoDreDAO);
	}

	/**
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();

		// Fails the test if any oneOf call never happened, for example if the service skipped
		// buscaConfiguracao.
		this.mockery.assertIsSatisfied();
	}

	/**
	 * Valida o carregamento de configuração vazia.
	 */
	public void testCarregaConfiguracaoNaoCadastrada() {
		final Filial filial = new Filial();

		this.mockery.checking(new Expectations() {
			{
				// Exactly one call is expected, with an argument equal to this filial.
				this.oneOf(
					ConfiguracaoDreBOTest.this.configuracaoDreDAO)
					.buscaConfiguracao(filial);
				this.will(this.returnValue(null));
			}
		});

		List<NivelDRE> dados = this.servico.carregaConfiguracao(filial);
		assertNotNull(dados);
		// A missing configuration must yield an empty list, not null.
		assertTrue(dados.isEmpty());
	}

	/**
	 * Valida o carregamento de uma configuração já salva
	 */
	public void testCarregaConfiguracaoCadastrada() {
		final Filial filial = new Filial();

		// carrega a configuração no formato XML
		final ConfiguracaoDRE config =
			(ConfiguracaoDRE) new XStream(new DomDriver()) {{ allowTypesByWildcard(new String[] { "com.ats.**" }); }}.fromXML(
				new InputStreamReader(this.getClass().getResourceAsStream(
					"resource/configuracaoDreBOTest.load.xml")));

		// Hands the deserialised XML configuration to the service as if it came from storage.
		this.mockery.checking(new Expectations() {
			{
				this.oneOf(
					ConfiguracaoDreBOTest.this.configuracaoDreDAO)
					.buscaConfiguracao(filial);
				this.will(this.returnValue(config));
			}
		});

		List<NivelDRE> dados = this.servico.carregaConfiguracao(filial);

		LogUtil.debugDumpXML(logger, "Configuração carregada", dados);

		assertNotNull(dados);
		assertFalse(dados.isEmpty());

		// Each call gives the expected tempId and an index path. For example, (5L, 1, 1, 0) means
		// the first child of the second child of the second top-level node has tempId 5.
		this.assertEstrutura(dados, 1L, 0);
		this.assertEstrutura(dados, 2L, 1);
		this.assertEstrutura(dados, 3L, 1, 0);
		this.assertEstrutura(dados, 4L, 1, 1);
		this.assertEstrutura(dados, 5L, 1, 1, 0);
		this.assertEstrutura(dados, 6L, 1, 1, 1);
		this.assertEstrutura(dados, 9L, 2);
	}

	/**
	 * Valida a gravação da estrutura da árvore com ordem não padrão
	 */
	public void testSalvaConfiguracao() {
		final Filial filial = new Filial();
		filial.setId(1L);

		this.mockery.checking(new Expectations() {
			{
				this.oneOf(
					ConfiguracaoDreBOTest.this.configuracaoDreDAO)
					.buscaConfiguracao(filial);
				this.will(this.returnValue(null));
				// valida may be called any number of times, including none, and always reports an
				// empty message list.
				this.allowing(
					ConfiguracaoDreBOTest.this.configuracaoDreDAO)
					.valida(
						this.with(this
							.any(ConfiguracaoDRE.class)));
				this.will(this.returnValue(new ListaMensagens()));
				// inclui must be called exactly once.
				this.oneOf(
					ConfiguracaoDreBOTest.this.configuracaoDreDAO)
					.inclui(
						this.with(this
							.any(ConfiguracaoDRE.class)));

				// The stub keeps the configuration passed to inclui in valorSalvo and returns
				// null.
				this.will(MockUtil.executeFunction(
					"Registrar a inclusão",
					new Function<Invocation, Object>() {
						@Override
						public Object apply(Invocation inv) {
							ConfiguracaoDreBOTest.this.valorSalvo =
								(ConfiguracaoDRE) inv.getParameter(0);
							return null;
						}
					}));
			}
		});

		// The TypeReference keeps the generic element type, so Jackson builds NivelDRE objects
		// instead of maps.
		@SuppressWarnings("unchecked")
		ArrayList<NivelDRE> niveis =
			JSONUtil.fromJSON(
				this.carregaResource("resource/configuracaoDreBOTest.save.json"),
				new TypeReference<ArrayList<NivelDRE>>() {
				});

		this.servico.salvaConfiguracao(filial, niveis);

		LogUtil.debugDumpXML(logger, "Configuração salva", this.valorSalvo);

		assertNotNull(this.valorSalvo);
		assertFalse(this.valorSalvo.getItens().isEmpty());

		// ordena os valores
		List<ConfiguracaoDREItem> ordenado =
			CollectionUtil.sortedCopy(
				this.valorSalvo.getItens(),
				ConfiguracaoDREItem.class,
				Integer.class,
				"sequencia");

		// Items are sorted by sequencia and their identificacao values joined. The expected order
		// puts 10 between 7 and 8 and puts 9 last, so any change to how salvaConfiguracao assigns
		// sequences alters this string.
		assertEquals(
			"1,2,3,4,5,6,7,10,8,11,12,13,14,9",
			StringUtil.join(CollectionUtil.pluck(
				ordenado,
				ConfiguracaoDREItem.class,
				Integer.class,
				"identificacao"), ","));
	}

	/**
	 * Carrega um recurso como texto.
	 * 
	 * @param nome Nome do recurso que deve ser carregado
	 * @return Conteúdo do recurso carregado
	 */
	private String carregaResource(String nome) {
		// The path is resolved relative to this class's package. A checked IOException is rethrown
		// as an unchecked RuntimeIOException carrying the resource name.
		try {
			return IOUtil.leParaString(new InputStreamReader(this.getClass().
				getResourceAsStream(nome)));
		} catch (IOException exception) {
			throw new RuntimeIOException("Erro ao ler " + nome, exception);
		}
	}

	/**
	 * Método para conferir a estrutura dos itens na posicao indicada.
	 * 
	 * @param estrutura Lista com os itens
	 * @param id Id esperado na posição
	 * @param posicoes Posições do item
	 */
	private void assertEstrutura(
		List<NivelDRE> estrutura,
		long id,
		int... posicoes) {
		// Starts at the root list; each index selects a node, then moves into its children, and
		// the last node's tempId is compared. Index, null or empty-path errors are wrapped with
		// the path. A wrong id raises an AssertionFailedError, which is an Error and so passes
		// through uncaught.
		try {
			NivelDRE nivel = null;
			List<NivelDRE> itens = estrutura;
			for (int pos : posicoes) {
				nivel = itens.get(pos);
				itens = nivel.getItens();
			}
			assertEquals(
				id,
				nivel.getTempId().longValue());

		} catch (Exception exception) {
			throw new RuntimeException(MessageFormat.format(
				"Erro ao ler a posição {0}",
				Arrays.toString(posicoes)), exception);
		}
	}
}
