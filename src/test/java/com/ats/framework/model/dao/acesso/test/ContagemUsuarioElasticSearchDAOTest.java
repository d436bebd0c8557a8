/*
 * Tests the DAO that stores per-user session counts in ElasticSearch, building a fresh client
 * factory before each test and destroying it afterwards. setUp sets the current tenant through
 * TenantUtil, creates the factory with the local flag and a randomly named cluster, and prepares
 * two counts for different branches, sessions and users. Each test saves counts with
 * salvaContagens and then queries them by tenant, by branch CNPJ, or by DAO instance. The tenant
 * set in TenantUtil before a save decides which tenant the saved counts belong to, and the tests
 * expect to start with no stored counts.
 */
package com.ats.framework.model.dao.acesso.test;

import com.ats.framework.model.dao.acesso.impl.ContagemUsuarioElasticSearchDAOImpl;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContagemUsuarioElasticSearchDAOTest
	extends TestCase
{
	
	private static final Logger logger = LoggerFactory.getLogger(ContagemUsuarioElasticSearchDAOTest.class);

	/**
	 * Two tenants so testListaContagensTodasInstancias can check that counts saved under one
	 * tenant are not listed under the other.
	 */
	private static final String TENANT_1 = "teste_unitario";
	private static final String TENANT_2 = "teste_unitario_2";
	private static final String SESSION_ID_1 = "12345678";
	private static final String SESSION_ID_2 = "22345678";
	private static final Long ID_USUARIO_1 = 20L;
	private static final Long ID_USUARIO_2 = 21L;
	private static final Long ID_FILIAL_1 = 10L;
	private static final String CNPJ_FILIAL_1 = "65014180000106";
	private static final Long ID_FILIAL_2 = 11L;
	private static final String CNPJ_FILIAL_2 = "26937729000182";
	/**
	 * No count prepared here uses this CNPJ, so counting on it must give zero.
	 */
	private static final String CNPJ_INEXISTENTE = "91594316000104";
	
	/**
	 * The DAO and both counts are rebuilt in setUp, so each test starts from unsaved objects with
	 * no id or tenant filled in.
	 */
	private ContagemUsuarioElasticSearchDAOImpl dao;
	private ContagemUsuario contagem1;
	private ContagemUsuario contagem2;
	
	@Override
	protected void setUp()
		throws Exception
	{
		super.setUp();
		// Must run before any save, since testSalvaContagens expects the saved count to carry
		// TENANT_1 as its tenant.
		TenantUtil.setTenantId(TENANT_1);
		String host = "";
		int port = 0;
		// nextInt can be negative, so the name may end in something like "-teste--42"; it differs
		// between setUp runs unless Random repeats a value.
		String cluster = "ats-elasticsearch-teste-" + new Random().nextInt(); // Cada cluster tem um nome diferente
		boolean local = true;
		// Only ContagemUsuario is handed to the factory as a persistent class.
		List<Class<?>> hibernatePersistentClasses = Arrays.asList(ContagemUsuario.class);
		logger.debug("Conectando ao servidor ElasticSearch em {}:{}", host, port);
        // The instance is not kept; the test needs only the constructor's effect, and tearDown
        // reaches the factory through the static destroy.
        new ElasticSearchClientFactory(host, port, cluster, hibernatePersistentClasses, local, local);
		dao = new ContagemUsuarioElasticSearchDAOImpl();
        // contagem1 is branch 10 with CNPJ_FILIAL_1, session 1, user 20 and 3 sessions; contagem2
        // is branch 11 with CNPJ_FILIAL_2, session 2, user 21 and 2 sessions.
        contagem1 = new ContagemUsuario();
        contagem1.setCnpj(CNPJ_FILIAL_1);
        contagem1.setSessionId(SESSION_ID_1);
        contagem1.setFilalId(ID_FILIAL_1);
        contagem1.setUsuarioId(ID_USUARIO_1);
        contagem1.setQuantidadeSessoes(3);
        contagem2 = new ContagemUsuario();
        contagem2.setCnpj(CNPJ_FILIAL_2);
        contagem2.setSessionId(SESSION_ID_2);
        contagem2.setFilalId(ID_FILIAL_2);
        contagem2.setUsuarioId(ID_USUARIO_2);
        contagem2.setQuantidadeSessoes(2);
	}
	
	@Override
	protected void tearDown()
		throws Exception
	{
		super.tearDown();
		// Destroying the factory after each test gives the next setUp a new cluster to connect to.
		ElasticSearchClientFactory.destroy();
	}
	
	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#contaUsuarios(String, String)}
	 */
	public void testContaUsuariosStringString()
	{
		dao.salvaContagens(Arrays.asList(contagem1, contagem2)); // Tudo no mesmo tenant
        // With one count per CNPJ, each known CNPJ counts 1 user and the unknown one counts 0.
        int qtd0 = dao.contaUsuarios(TENANT_1, CNPJ_INEXISTENTE);
        assertEquals(0, qtd0);
        int qtd1 = dao.contaUsuarios(TENANT_1, CNPJ_FILIAL_1);
        assertEquals(1, qtd1);
        int qtd2 = dao.contaUsuarios(TENANT_1, CNPJ_FILIAL_2);
        assertEquals(1, qtd2);
	}

	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#contaUsuarios(String, Iterable)}
	 */
	public void testContaUsuariosStringIterableOfString()
	{
		dao.salvaContagens(Arrays.asList(contagem1, contagem2)); // Tudo no mesmo tenant
        int qtd0 = dao.contaUsuarios(TENANT_1, Collections.singleton(CNPJ_INEXISTENTE));
        assertEquals(0, qtd0);
        int qtd1 = dao.contaUsuarios(TENANT_1, Collections.singleton(CNPJ_FILIAL_1));
        assertEquals(1, qtd1);
        int qtd2 = dao.contaUsuarios(TENANT_1, Collections.singleton(CNPJ_FILIAL_2));
        assertEquals(1, qtd2);
        // The two CNPJs together hold users 20 and 21, so the combined count is 2.
        int qtd1_2 = dao.contaUsuarios(TENANT_1, Arrays.asList(CNPJ_FILIAL_1, CNPJ_FILIAL_2));
        assertEquals(2, qtd1_2);
	}

	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#limpaContagensExpiradas()}
	 */
	public void testLimpaContagensExpiradas()
	{
		dao.salvaContagens(Arrays.asList(contagem1, contagem2)); // Tudo no mesmo tenant
        // Only checks that the cleanup runs without throwing on fresh counts; nothing is asserted
        // afterwards.
        dao.limpaContagensExpiradas();
        // TODO Ver como testar
	}

	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#listaContagensInstanciaAtual(String)}
	 */
	public void testListaContagensInstanciaAtual()
	{
        // Cada DAO representa uma instância diferente
		dao.salvaContagens(Arrays.asList(contagem1));
        List<ContagemUsuario> contagens1 = dao.listaContagensInstanciaAtual(TENANT_1);
        assertEquals(1, contagens1.size());
        // A second DAO object lists none of the first DAO's counts until it saves its own.
        ContagemUsuarioElasticSearchDAOImpl dao2 = new ContagemUsuarioElasticSearchDAOImpl();
        List<ContagemUsuario> contagens2 = dao2.listaContagensInstanciaAtual(TENANT_1);
        assertTrue(contagens2.isEmpty());
        dao2.salvaContagens(Arrays.asList(contagem2));
        contagens2 = dao2.listaContagensInstanciaAtual(TENANT_1);
        assertEquals(1, contagens2.size());
        assertEquals(CNPJ_FILIAL_2, CollectionUtil.primeiro(contagens2).getCnpj());
        // After dao2 saves, the first DAO still lists only contagem1, so listing is limited to
        // what each DAO object saved.
        contagens1 = dao.listaContagensInstanciaAtual(TENANT_1);
        assertEquals(1, contagens1.size());
        assertEquals(CNPJ_FILIAL_1, CollectionUtil.primeiro(contagens1).getCnpj());
	}

	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#listaContagensTodasInstancias(String)}
	 */
	public void testListaContagensTodasInstancias()
	{
        // The tenant must have no counts at the start, which depends on tearDown having destroyed
        // the previous factory.
        List<ContagemUsuario> contagens0 = dao.listaContagensInstanciaAtual(TENANT_1);
        assertEquals(0, contagens0.size());
        dao.salvaContagens(Arrays.asList(contagem1));
        List<ContagemUsuario> contagens1 = dao.listaContagensTodasInstancias(TENANT_1);
        LogUtil.debugDumpXML(logger, "Contagens retornadas para " + TENANT_1, contagens1);
        assertFalse(contagens1.isEmpty());
        assertEquals(1, contagens1.size());
        // Saving the same object again must still leave one count, so a second save replaces the
        // stored count rather than adding another.
        dao.salvaContagens(Arrays.asList(contagem1));
        contagens1 = dao.listaContagensTodasInstancias(TENANT_1);
        LogUtil.debugDumpXML(logger, "Contagens retornadas para " + TENANT_1, contagens1);
        assertEquals(1, contagens1.size());
        // Switching the tenant before saving puts contagem2 under TENANT_2, which leaves TENANT_1
        // with contagem1 only.
        TenantUtil.setTenantId(TENANT_2);
        dao.salvaContagens(Arrays.asList(contagem2));
        contagens1 = dao.listaContagensTodasInstancias(TENANT_1);
        LogUtil.debugDumpXML(logger, "Contagens retornadas para " + TENANT_1, contagens1);
        assertFalse(contagens1.isEmpty());
        assertEquals(1, contagens1.size());
        assertEquals(CNPJ_FILIAL_1, CollectionUtil.primeiro(contagens1).getCnpj());
        List<ContagemUsuario> contagens2 = dao.listaContagensTodasInstancias(TENANT_2);
        LogUtil.debugDumpXML(logger, "Contagens retornadas para " + TENANT_2, contagens2);
        assertFalse(contagens2.isEmpty());
        assertEquals(1, contagens2.size());
        assertEquals(CNPJ_FILIAL_2, CollectionUtil.primeiro(contagens2).getCnpj());
	}

	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#marcaFinalizacao(String, String, String)}
	 */
	public void testMarcaFinalizacao()
	{
		dao.salvaContagens(Arrays.asList(contagem1, contagem2)); // Tudo no mesmo tenant
		// Marks logoff only for session 1 on CNPJ_FILIAL_1; the other count must stay unmarked and
		// both must still be listed.
		dao.marcaFinalizacao(TENANT_1, SESSION_ID_1, CNPJ_FILIAL_1);
		List<ContagemUsuario> gravadas = dao.listaContagensTodasInstancias(TENANT_1);
		assertEquals(2, gravadas.size());
		for ( ContagemUsuario contagem : gravadas ) {
			if ( CNPJ_FILIAL_1.equals(contagem.getCnpj()) ) {
				assertTrue(contagem.getRequisitadoLogoff());
			} else {
				assertFalse(contagem.getRequisitadoLogoff());
			}
		}
	}
	
	/**
	 * Teste de {@link ContagemUsuarioElasticSearchDAOImpl#salvaContagens}
	 */
	public void testSalvaContagens()
	{
		dao.salvaContagens(Arrays.asList(contagem1, contagem2)); // Tudo no mesmo tenant
		// Saving fills the id, the tenant and the instance GUID on the object that was passed in,
		// not only on a stored copy.
		assertNotNull(contagem1.getId());
		assertEquals(TENANT_1, contagem1.getTenantId());
		assertNotNull(contagem1.getGuidInstancia());
	}

}
