/*
 * Integration tests for ScriptExecutadoDAO against a Spring context loaded from an XML resource.
 * Before each test, setUp sets a tenant id and fetches the DAO. It then opens a Hibernate session,
 * binds it to the thread through TransactionSynchronizationManager and saves entities read with
 * XStream from a data XML resource. tearDown unbinds and closes that session and then closes the
 * context, so it relies on the bind done in setUp. The nested AlvoTesteScript entities are mapped
 * with JOINED inheritance and give the scripts and the HQL query real tables to act on.
 */
package com.ats.basico.model.dao.test;

import com.ats.basico.model.dao.ScriptExecutadoDAO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ResourceUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Testes para ScriptExecutadoDAO.
 */
public class ScriptExecutadoDAOTest extends TestCase {
	
	/**
	 * Implementação para teste.
	 */
	@Entity
	@Indexed
	@Table(name = "AlvoTesteScript")
	@Inheritance(strategy = InheritanceType.JOINED)
	public static class AlvoTesteScript implements Persistent {
		private static final long serialVersionUID = -8224399237119904011L;
		
		private Long id;
		
		private Date version;
		
		private String codigo;
		
		private String nome;
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		@Id
		@GeneratedValue(strategy = GenerationType.AUTO)
		public Long getId() {
			return id;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setId(Long id) {
			this.id = id;
		}
		
		/**
		 * Timestamp version column that Hibernate manages for optimistic locking; it cannot be
		 * null.
		 */
		@Version 
		@Column(nullable = false)
		@Temporal(TemporalType.TIMESTAMP)
		public Date getVersion() {
			return version;
		}
		
		public void setVersion(Date version) {
			this.version = version;
		}
		
		/**
		 * Indexed untokenized, so the whole code is one term for exact matching; the column is
		 * unique, so two test rows with the same codigo make the commit in setUp fail.
		 */
		@Field(index = Index.UN_TOKENIZED)
		@Column(length = 10, nullable = false, unique = true)
		public String getCodigo() {
			return codigo;
		}
		
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		
		/**
		 * Indexed through StringFieldBridge; the column is required and holds at most 60
		 * characters.
		 */
		@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
		@Column(length = 60, nullable = false)
		public String getNome() {
			return nome;
		}
		
		public void setNome(String nome) {
			this.nome = nome;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			return super.toString() + "{id: " + id + ", version: " + version + ", codigo: " + codigo + ", nome: " + nome + '}'; 
		}
	}
	
	/**
	 * Implementação para teste.
	 */
	@Entity
	@Indexed
	@Table(name = "AlvoTesteScript2")
	public static class AlvoTesteScript2 extends AlvoTesteScript {
		/**
		 * Adds no fields; under JOINED inheritance its table holds only the key that links each
		 * row to the AlvoTesteScript table.
		 */
		private static final long serialVersionUID = -6369412591956579300L;
	}

	/**
	 * Implementação para teste.
	 */
	@Entity
	@Indexed
	@Table(name = "AlvoTesteScript3")
	public static class AlvoTesteScript3 extends AlvoTesteScript {
		private static final long serialVersionUID = 1228181143087460163L;
	}

	private static final Logger logger = LoggerFactory.getLogger(ScriptExecutadoDAOTest.class);
	
	/**
	 * Built in setUp and closed in tearDown, so each test gets a fresh context.
	 */
	private ApplicationContext applicationContext;
	
	private ScriptExecutadoDAO<ScriptExecutado> dao;
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// Sets the tenant id before the context is built, so it is in place while the session and
		// DAO below are used.
		TenantUtil.setTenantId("setup");
		
		// The classpath*: prefix makes FileSystemXmlApplicationContext look the file up on the
		// classpath instead of the file system.
		applicationContext = new FileSystemXmlApplicationContext("classpath*:/com/ats/basico/model/dao/test/resource/scriptExecutadoDAOTest.spring.xml");
		
		// The unchecked cast only adds the generic parameter to the typed getBean result.
		dao = (ScriptExecutadoDAO<ScriptExecutado>) applicationContext.getBean("scriptExecutadoDAO", ScriptExecutadoDAO.class);
		
		// The session stays bound to the thread until tearDown, so data access in each test reuses
		// it through Spring's transaction synchronization.
		Session session = criaSessao(applicationContext);
		// XStream builds the entities from the XML; any subclass instances in the list are saved
		// into their own joined tables as well.
		List<AlvoTesteScript> coisas = ResourceUtil.resourceListXStream(ScriptExecutadoDAOTest.class, AlvoTesteScript.class, "scriptExecutadoDAOTest.dados.xml");
		gravaCoisas(session, coisas);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void tearDown() throws Exception {
		SessionFactory sessionFactory = (SessionFactory) applicationContext.getBean("sessionFactory");
		// Reverses the bind in criaSessao, then closes the session before the context that owns
		// the factory is closed.
		SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory);
		SessionFactoryUtils.closeSession(holder.getSession());
		((FileSystemXmlApplicationContext) applicationContext).close();
		super.tearDown();
	}
	
	/**
	 * Executa um script simples sem as preocupações adicionais com Stored Procedures.
	 */
	public void testExecucaoScriptSimples() {
		// Passes as long as executaScript throws nothing; no result is checked.
		dao.executaScript(ResourceUtil.resourceReader(ScriptExecutadoDAOTest.class, "scriptExecutadoDAOTest.simples.sql"));
	}
	
	/**
	 * Testa apenas a execução do script SQL para Stored Procedure, tirando a depedência dos parâmetros.
	 */
	public void testExecucaoScriptStoredProcedure() {
		dao.executaScript(ResourceUtil.resourceReader(ScriptExecutadoDAOTest.class, "scriptExecutadoDAOTest.storedProcedure.sql"));
	}
	
	/**
	 * Testa listagem de parâmetros do script.
	 */
	public void testListagemParametrosScript() {
		// Logs the mapped class metadata, which shows the entity name used in the HQL below.
		exibeMetadadosDasClasses();
		
		// Parameter names are expected in the order they appear in the query, without the leading
		// colon.
		assertArrayEquals(new String[] {"P_ID", "P_Version"}, dao.listaParametros(TipoScriptSQL.CONSULTA_SQL, "select * from Blah where id = :P_ID and version < :P_Version"));
		// The HQL names the entity by the nested class's binary name with $, which is what
		// Class.getName returns.
		assertArrayEquals(new String[] {"P_ID", "P_Version"}, dao.listaParametros(TipoScriptSQL.CONSULTA_HQL, "from com.ats.basico.model.dao.test.ScriptExecutadoDAOTest$AlvoTesteScript where id = :P_ID and version < :P_Version"));
	}
	
	/**
	 * Exibe metadados.
	 */
	private void exibeMetadadosDasClasses() {
		SessionFactory factory = applicationContext.getBean("sessionFactory", SessionFactory.class);
		logger.info("Metadados das classes: {}", factory.getAllClassMetadata());
	}

	/**
	 * Verifica se a lista de valores é a esperada.
	 * @param esperado Valores esperados.
	 * @param real Valores recebidos.
	 */
	private void assertArrayEquals(Object[] esperado, Object[] real) {
		// Comparing as lists gives element-by-element equality and a readable failure message,
		// while equals on arrays compares only identity.
		assertEquals(Arrays.asList(esperado), Arrays.asList(real));
	}

	/**
	 * Cria sessão e vincula ao contexto do Spring.
	 * 
	 * @param applicationContext Contexto de execução do Spring.
	 * @return Sessão.
	 */
	private Session criaSessao(ApplicationContext applicationContext) {
		SessionFactory sessionFactory = (SessionFactory) applicationContext.getBean("sessionFactory");
		// The true argument allows a new session to be created when none is bound to the thread.
		Session session = (Session) SessionFactoryUtils.getSession(sessionFactory, true);
		// Registers the session as the thread's current one for this factory, so later
		// Spring-managed access finds it.
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
		return session;
	}

	/**
	 * Grava as coisas de teste no banco.
	 * 
	 * @param session Sessão usada pela transação.
	 * @param coisas Coisas a serem gravadas.
	 */
	private void gravaCoisas(Session session, Iterable<? extends AlvoTesteScript> coisas) {
		// All entities are saved in one transaction; if any save throws, setUp fails before the
		// commit.
		Transaction tx = session.beginTransaction();
		for (AlvoTesteScript coisa : coisas) {
			session.save(coisa);
		}
		tx.commit();
	}
}
