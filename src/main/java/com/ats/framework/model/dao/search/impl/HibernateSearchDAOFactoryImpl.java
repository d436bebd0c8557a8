/*
 * Backs search DAOs with Hibernate Search sessions that write to Elasticsearch. DAOs are cached
 * per class, while initialization flags, field-info maps and per-class lock objects live in a
 * TenantInfo held by a TenantLocal. confereInicializacao compares index and database counts the
 * first time a class is used and rebuilds the index when the index holds fewer entries. A rebuild
 * runs under a Lucene directory lock: it purges ids missing from the database, indexes the rest in
 * pages with verify-and-retry rounds, then optimizes, flushes and refreshes. Field infos come from
 * the index mapping in cluster state and are cached per class.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.exception.EntityException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchFullTextSession;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchUtils;
import com.ats.framework.model.dao.search.elasticsearch.SearchSessionFactory;
import com.ats.framework.model.pojo.InformacaoCampo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;
import com.ats.framework.model.util.TenantLocal;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.newrelic.api.agent.Trace;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.Lock;
import org.apache.lucene.store.LockObtainFailedException;
import org.elasticsearch.action.admin.cluster.state.ClusterStateResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.cluster.ClusterState;
import org.elasticsearch.cluster.metadata.IndexMetaData;
import org.elasticsearch.cluster.metadata.MappingMetaData;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.stat.Statistics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementa {@link SearchDAOFactory} utilizando o Elastic Search como engine de indexação.
 * 
 */
public class HibernateSearchDAOFactoryImpl extends HibernateDaoSupport implements SearchDAOFactory {

	private static final Logger logger = LoggerFactory.getLogger(HibernateSearchDAOFactoryImpl.class);

	/**
	 * One DAO per entity class, shared by every tenant; reads and writes happen only inside
	 * synchronized(daosCriados).
	 */
	private final Map<Class<?>, SearchDAO<?>> daosCriados = new HashMap<Class<?>, SearchDAO<?>>();
	/**
	 * Each TenantLocal value gets its own TenantInfo from initialValue, so initialization flags,
	 * field infos and lock objects are kept apart per tenant.
	 */
	private final TenantLocal<TenantInfo> tenantInfo = new TenantLocal<HibernateSearchDAOFactoryImpl.TenantInfo>() {
		@Override
		protected TenantInfo initialValue() {
			return new TenantInfo();
		}
	};

	private final Object searchSessionFactoryLock = new Object();
	/**
	 * Built lazily by getSearchSessionFactory; volatile so the unlocked first null check sees a
	 * fully built instance.
	 */
	private volatile SearchSessionFactory searchSessionFactory;

	/**
	 * Returns the cached DAO for the class, creating it on first request with this factory as its
	 * owner; the unchecked cast holds because entries are keyed by the same class they were built
	 * for.
	 */
	@Override
	public <T> SearchDAO<T> getDAO(Class<T> classe) {
		synchronized (daosCriados) {
			SearchDAO<?> dao = daosCriados.get(classe);
			if (dao == null) {
				logger.debug("Criando DAO para {}", classe);
				dao = new HibernateSearchDAOImpl(classe, getHibernateTemplate(), this);
				daosCriados.put(classe, dao);
			}
			return (SearchDAO<T>) dao;
		}
	}

	/**
	 * Ensures a class's index is ready once per tenant, rebuilding it when the index holds fewer
	 * entries than the database.
	 */
	@Override
	public void confereInicializacao(final Class<?> classe) {
		// Fast path with no lock; the set is synchronized, so a plain contains is enough to skip
		// classes already done.
		Set<Class<?>> daosInicializados = tenantInfo.get().getClassesInicializadas();
		if (daosInicializados.contains(classe)) {
			return;
		}
		logger.debug("Conferindo inicialização da busca de {}", classe);
		/*
		 * Se não foi criado em outra thread, de fato está montando o DAO; é o momento de inicializar a pesquisa.
		 */
		synchronized (tenantInfo.get().lock(classe)) {
			// Checked again under the class lock, because another thread may have finished
			// initialization while this one waited.
			if (daosInicializados.contains(classe)) {
				return;
			}
			ElasticSearchClientFactory.instance().checkIndex();
			final FullTextSession fullTextSession = criaFullTextSession();
			// Annotated classes are not checked themselves: each indexed class whose direct
			// superclass is this one is initialized, and a child that is also annotated recurses
			// to its own children.
			if (classe.getAnnotation(IndexaSomenteDescendentes.class) != null) {
				logger.debug("A classe {} deve ser indexada de forma indireta, através das classes filhas.", classe);
				Set<String> classesIndexadas = fullTextSession.getSearchFactory().getStatistics().getIndexedClassNames();
				for (String nomeClasse : classesIndexadas) {
					Class<?> classeCandidata = null;
					try {
						classeCandidata = Class.forName(nomeClasse);
					} catch (ClassNotFoundException e) {
						logger.debug("Não encontrou a classe " + nomeClasse, e);
					}
					// Names that fail Class.forName leave classeCandidata null and are skipped.
					if ((classeCandidata != null) && classe.equals(classeCandidata.getSuperclass())) {
						logger.debug("A classe {} é filha imediata de {}.", classeCandidata, classe);
						confereInicializacao(classeCandidata);
					}
				}
			} else {
				logger.debug("Verificando a situação do índice de {}.", classe);
				// The counts and any rebuild run under the Lucene reindex lock, so this work does
				// not overlap with a rebuild of the same entity.
				executaComLockReindexacao(fullTextSession, classe, new Runnable() {
					@Override
					public void run() {
						int noIndice = contaElementosNoIndice(fullTextSession, classe);
						int noBanco = contaElementosNoBanco(fullTextSession, classe);
						// With 90 in the index and 100 in the database the class is rebuilt; equal
						// counts, or more in the index, leave it untouched.
						if (noIndice < noBanco) {
							logger.warn("Há menos dados no índice ({}) do que no banco ({}): será acionada a reindexação automática.",
									noIndice, noBanco);
							reindexa(fullTextSession, classe);
						}
					}
				});
			}
			// Reached only if nothing above threw, so a failed check or rebuild leaves the class
			// unmarked and the next call tries again.
			daosInicializados.add(classe);
		}
	}

	private FullTextSession criaFullTextSession() {
		return new ElasticSearchFullTextSession(getSession(), getSearchSessionFactory());
	}

	/**
	 * Forced rebuild that skips the count comparison; it holds the same per-class lock as
	 * confereInicializacao and marks the class initialized when done.
	 */
	@Override
	public void reindexa(final Class<?> classe) {
		synchronized (tenantInfo.get().lock(classe)) {
			final FullTextSession fullTextSession = criaFullTextSession();
			executaComLockReindexacao(fullTextSession, classe, new Runnable() {
				@Override
				public void run() {
					reindexa(fullTextSession, classe);
				}
			});
			tenantInfo.get().getClassesInicializadas().add(classe);
		}
	}

	/**
	 * Runs comando while holding a lock named after the entity in the first directory provider of
	 * the class; the -1 timeout makes Lucene wait for the lock without a time limit.
	 */
	public void executaComLockReindexacao(FullTextSession fullTextSession, Class<?> classe, final Runnable comando) {
		Directory dir = fullTextSession.getSearchFactory().getDirectoryProviders(classe)[0].getDirectory();
		final String entityName = getSessionFactory().getClassMetadata(classe).getEntityName();
		try {
			Lock lock = dir.makeLock(entityName + "--reindexa");
			logger.debug("Obtendo lock no Lucene para reindexação de {}", entityName);
			new Lock.With(lock, -1L) {
				@Override
				protected Object doBody() throws IOException {
					logger.debug("Lock de {} obtido com sucesso.", entityName);
					comando.run();
					return null;
				}
			}.run();
		} catch (LockObtainFailedException e) {
			// Lock and I/O failures are wrapped in EntityException; runtime exceptions thrown by
			// comando pass through unchanged.
			throw new EntityException("Não conseguiu obter o lock para " + entityName, e);
		} catch (IOException e) {
			throw new EntityException("Erro ao executar a reindexação de " + entityName, e);
		}
	}

	/**
	 * Row count from a Criteria projection; the Number is narrowed to int.
	 */
	private int contaElementosNoBanco(FullTextSession fullTextSession, Class<?> classe) {
		return ((Number) fullTextSession.createCriteria(classe).setProjection(Projections.rowCount()).uniqueResult()).intValue();
	}

	/**
	 * Conta todos os elementos da classe, inclusive classes filhas.
	 */
	@Trace
	private int contaElementosNoIndice(FullTextSession fullTextSession, Class<?> classe) {
		// Sums the document counts of every indexed class assignable to classe, the class itself
		// included: with classe A and indexed classes A (10) and subclass B (5), the result is 15.
		Statistics stats = fullTextSession.getSearchFactory().getStatistics();
		int noIndice = 0;
		for (String nomeClasse : stats.getIndexedClassNames()) {
			Class<?> classeCandidata = null;
			try {
				classeCandidata = Class.forName(nomeClasse);
			} catch (ClassNotFoundException e) {
				logger.debug("Não encontrou a classe " + nomeClasse, e);
			}
			if ((classeCandidata != null) && classe.isAssignableFrom(classeCandidata)) {
				noIndice += ElasticSearchClientFactory.instance().count(classeCandidata);
			}
		}
		return noIndice;
	}

	/**
	 * Full rebuild: purge stale ids, index every database id with one retry pass for failures,
	 * then optimize, flush and refresh.
	 */
	@Trace
	private void reindexa(FullTextSession fullTextSession, Class<?> classe) {
		logger.info("Iniciando reindexação da classe {}", classe);

		logger.debug("Montando o critério de reindexação de {}", classe);
		// Ids are read once, grouped and sorted ascending, and are used both to find stale index
		// entries and to drive the paging below.
		List<Long> idsDoBanco = fullTextSession.createCriteria(classe).setProjection(Projections.groupProperty("id"))
				.addOrder(Order.asc("id")).list();

		long tempoInicial = System.currentTimeMillis();
		logger.debug("Verificando se há algo que precise ser apagado no índice de {}.", classe);
		// Purging runs before indexing, so ids deleted from the database no longer count toward
		// the index total.
		apagaIndicesDeIdsInexistentes(fullTextSession, classe, idsDoBanco);

		logger.debug("Iniciando indexação dos incluídos/alterados de {}", classe);
		List<Long> falharamNaIndexacao = reindexaIds(fullTextSession, classe, idsDoBanco, tempoInicial);
		if (!falharamNaIndexacao.isEmpty()) {
			logger.warn("Os seguintes ids da classe {} não foram reindexados: {}; realizando uma última tentativa.", classe,
					falharamNaIndexacao);
			// The second pass gets only the ids that failed the first one, with a fresh set of
			// five attempts per page.
			falharamNaIndexacao = reindexaIds(fullTextSession, classe, falharamNaIndexacao, tempoInicial);
		}
		if (!falharamNaIndexacao.isEmpty()) {
			// Any id still failing aborts the rebuild before the optimize and refresh steps.
			throw new EntityException(MessageFormat.format("{0} ids da classe {1} falharam em ser indexados.",
					falharamNaIndexacao.size(), classe.getSimpleName()));
		}

		logger.debug("Otimizando o índice de {}", classe);
		fullTextSession.getSearchFactory().optimize(classe);
		fullTextSession.flushToIndexes();

		logger.debug("Requisitando o refresh de {}", classe);
		ElasticSearchClientFactory.instance().refresh(classe);

		logger.info("Concluída a reindexação da classe {}; tempo consumido: {}ms", classe, System.currentTimeMillis() - tempoInicial);
	}

	/**
	 * Indexes the given ids in pages and returns those that were never seen in the index after
	 * five indexing rounds.
	 */
	private List<Long> reindexaIds(FullTextSession fullTextSession, Class<?> classe, List<Long> idsDoBanco, long tempoInicial) {
		int firstResult = 0;
		int maxResults = 1024;
		List<Long> falharamNaIndexacao = new ArrayList<Long>();
		// Pages hold at most 1024 ids, so 2500 ids become pages of 1024, 1024 and 452.
		for (List<Long> paginaIds : Lists.partition(idsDoBanco, maxResults)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Reindexando {}, itens {} a {}", classe.getName(), firstResult, firstResult + paginaIds.size());
			}
			List<?> pagina = fullTextSession.createCriteria(classe).add(Restrictions.in("id", paginaIds)).list();
			// Keyed by id so each id confirmed by the index can be dropped; ids with no row in the
			// database never enter the map and are never reported.
			Map<Long, Object> pendentes = new HashMap<Long, Object>();
			for (Object pojo : pagina) {
				pendentes.put(((Persistent) pojo).getId(), pojo);
			}
			int tentativasRestantes = 5;
			int delayLeitura = 10;
			while (!pendentes.isEmpty()) {
				if (logger.isTraceEnabled()) {
					logger.trace("Preparando para indexar {}", pendentes.keySet());
				}
				for (Object pojo : pendentes.values()) {
					fullTextSession.index(pojo);
				}
				logger.trace("Requisitando o refresh de {}", classe);
				fullTextSession.flushToIndexes();
				ElasticSearchClientFactory.instance().refresh(classe);
				logger.trace("Verificando quais ids não foram idexados {}", classe);
				// After each indexing round the index is read up to twice, sleeping delayLeitura
				// between reads while ids remain unconfirmed.
				for (int tentativasLeitura = 2; (tentativasLeitura > 0) && !pendentes.isEmpty(); tentativasLeitura--) {
					List<Long> idsIndexados = ((ElasticSearchFullTextSession) fullTextSession).whichIdsAreIndexed(classe,
							pendentes.keySet());
					for (Long id : idsIndexados) {
						pendentes.remove(id);
					}
					if (!pendentes.isEmpty()) {
						logger.trace("{} ids não foram lidos. Aguardando mais um pouco para tentar de novo.", pendentes.size());
						try {
							Thread.sleep(delayLeitura);
						} catch (InterruptedException e) {
							logger.warn("Não conseguiu aguardar pelo tempo desejado.", e);
						}
					}
				}
				if (!pendentes.isEmpty()) {
					tentativasRestantes--;
					logger.warn("Os ids {} da classe {} falharam em ser indexados. {} tentativas restantes.", pendentes.keySet(),
							classe.getName(), tentativasRestantes);
					// After the fifth failed round the remaining ids go into the failure list and
					// clearing the map ends the loop for this page.
					if (tentativasRestantes <= 0) {
						falharamNaIndexacao.addAll(pendentes.keySet());
						pendentes.clear();
					}
					// The delay triples and is capped at one second: 10, 30, 90, 270, 810, then
					// 1000 ms.
					delayLeitura = Math.min(1000, delayLeitura * 3);
				}
			}
			logger.trace("Removendo os objetos da sessão.");
			// Evicting the page's entities keeps the session from holding every loaded row until
			// the rebuild ends.
			for (Object pojo : pagina) {
				fullTextSession.evict(pojo);
			}
			firstResult += maxResults;
			if (logger.isDebugEnabled()) {
				// firstResult has already been advanced by a full page here, and the elapsed time
				// is measured from the start of the rebuild.
				logger.debug("Tempo médio por registro para processar {}: {}", classe.getSimpleName(), Double.valueOf(System.currentTimeMillis()
						- tempoInicial)
						/ firstResult);
			}
		}
		return falharamNaIndexacao;
	}

	/**
	 * Purges index entries whose ids are absent from the database: indexed {1, 2, 5} against
	 * database [1, 2, 3] purges only 5.
	 */
	private void apagaIndicesDeIdsInexistentes(FullTextSession fullTextSession, Class<?> classe, List<Long> idsDoBanco) {
		logger.debug("Obtendo lista de ids previamente indexados de {} que não mais constem do banco.", classe);
		// Refreshing first makes recent writes visible to the id listing below.
		ElasticSearchClientFactory.instance().refresh(classe);
		Set<Long> idsInexistentes = new HashSet<Long>(((ElasticSearchFullTextSession) fullTextSession).allIndexedIds(classe));
		for (Long id : idsDoBanco) {
			idsInexistentes.remove(id);
		}
		if (!idsInexistentes.isEmpty()) {
			logger.debug("Apagando {} registros de {}.", idsInexistentes.size(), classe);
			for (Long id : idsInexistentes) {
				fullTextSession.purge(classe, id);
			}
			// Flush and refresh run only when something was purged.
			fullTextSession.flushToIndexes();
			ElasticSearchClientFactory.instance().refresh(classe);
		}
	}

	/**
	 * Throws for an empty argument list; for a single class it returns that class's cached,
	 * unmodifiable map directly.
	 */
	@Override
	@Trace
	public Map<String, InformacaoCampo> getFieldInfos(Class<?>... classes) {
		if (classes.length == 0) {
			throw new InvalidParameterException("Nenhuma classe informada.");
		}
		if (classes.length == 1) {
			return getFieldInfosClasse(classes[0]);
		}
		/* Mantém a ordem de inserção das informações de campos. */
		Map<String, InformacaoCampo> fieldInfos = new LinkedHashMap<String, InformacaoCampo>();
		for (Class<?> classe : classes) {
			// Maps are merged in argument order into a LinkedHashMap; when two classes share a
			// field name, the later class's entry replaces the earlier one.
			fieldInfos.putAll(getFieldInfosClasse(classe));
		}
		return fieldInfos;
	}

	/**
	 * Builds one summary per indexed class whose table exists, giving database count, index count
	 * and whether the class was initialized for this tenant.
	 */
	@Override
	public List<SumarioIndice> listaStatusIndices() {
		logger.info("Entrando em listaStatusIndices()");
		FullTextSession fullTextSession = criaFullTextSession();
		final Set<String> classesIndexadas = fullTextSession.getSearchFactory().getStatistics().getIndexedClassNames();
		Set<Class<?>> classesInicializadas = tenantInfo.get().getClassesInicializadas();
		final Set<String> classesFaltandoTabela = new TreeSet<>();
		List<SumarioIndice> sumarios = new ArrayList<>();
		for (String nomeClasse : classesIndexadas) {
			try {
				Class<?> classe = Class.forName(nomeClasse);
				// Classes annotated IndexaSomenteDescendentes are skipped, because their children
				// are listed under their own names.
				if (classe.getAnnotation(IndexaSomenteDescendentes.class) == null) {
					boolean tabelaExiste = false;
					ClassMetadata classMetaData = fullTextSession.getSessionFactory().getClassMetadata(classe);
					if (classMetaData == null) {
						logger.warn("Não foram encontrados os metadados da classe {}", classe);
					} else if (classMetaData instanceof AbstractEntityPersister) {
						final String tableName = ((AbstractEntityPersister) classMetaData).getTableName();
						fullTextSession.doWork(new Work() {
							@Override
							public void execute(Connection conn) throws SQLException {
								// The table is looked up by its lowercased name in JDBC metadata;
								// no matching row marks the class as missing its table.
								try (ResultSet rs = conn.getMetaData().getTables(null, null, tableName.toLowerCase(), null)) {
									if (!rs.next()) {
										classesFaltandoTabela.add(nomeClasse);
									}
								}
							}
						});
						// Stays false when the metadata is missing or is not an
						// AbstractEntityPersister, so those classes get no summary.
						tabelaExiste = !classesFaltandoTabela.contains(nomeClasse);
					}
					if (tabelaExiste) {
						SumarioIndice sumario = new SumarioIndice();
						sumario.setNomeClasse(nomeClasse);
						sumario.setInicializado(classesInicializadas.contains(classe));
						sumario.setItensNoBanco(contaElementosNoBanco(fullTextSession, classe));
						sumario.setItensNoIndice(contaElementosNoIndice(fullTextSession, classe));
						sumarios.add(sumario);
					}
				}
			} catch (HibernateException e) {
				// A Hibernate failure drops only that class's summary; the loop goes on with the
				// remaining classes.
				logger.error("Erro ao contar os registros da classe " + nomeClasse, e);
			} catch (ClassNotFoundException e) {
				logger.debug("Não encontrou a classe " + nomeClasse, e);
			}
		}
		if (!classesFaltandoTabela.isEmpty()) {
			logger.warn("Classes sem tabela: {}", classesFaltandoTabela);
		}
		return sumarios;
	}

	/**
	 * Resolves the name with Class.forName and reports an unknown name as a ValidationException.
	 */
	@Override
	public void reindexa(String nomeClasse) {
		try {
			Class<?> classe = Class.forName(nomeClasse);
			reindexa(classe);
		} catch (ClassNotFoundException e) {
			throw new ValidationException("Classe não encontrada.", e);
		}
	}

	/**
	 * Queries the entity's index by its own id and returns true when there is at least one hit.
	 */
	@Override
	public boolean constaNoIndice(Persistent entidade) {
		Client client = ElasticSearchClientFactory.instance().get();
		SearchRequestBuilder request = ElasticSearchUtils.montaRequestPorIds(client, entidade.getClass(),
				Arrays.asList(entidade.getId()));
		SearchResponse response = request.execute().actionGet();

		if (response.getHits().getTotalHits() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the field mapping of the class's index as an unmodifiable map of field name to type
	 * and raw properties, cached per tenant.
	 */
	private Map<String, InformacaoCampo> getFieldInfosClasse(final Class<?> classe) {
		synchronized (tenantInfo.get().lock(classe)) {
			// The class lock is already held, and Java monitors are reentrant, so
			// confereInicializacao can take the same lock again.
			confereInicializacao(classe);
			Map<Class<?>, Map<String, InformacaoCampo>> fieldInfosClasses = tenantInfo.get().getFieldInfosClasses();
			Map<String, InformacaoCampo> fieldInfos = fieldInfosClasses.get(classe);
			if (fieldInfos == null) {
				Client client = ElasticSearchClientFactory.instance().get();
				String indexName = ElasticSearchUtils.getIndexName(classe);
				ClusterStateResponse response = client.admin().cluster().prepareState().setFilterIndices(indexName).execute().actionGet();
				ClusterState cs = response.getState();
				IndexMetaData imd = cs.getMetaData().index(indexName);
				// The mapping type is looked up by the class's fully qualified name.
				MappingMetaData mdd = imd.mapping(classe.getName());
				try {
					@SuppressWarnings("unchecked")
					Map<String, Map<String, ?>> props = null;
					// With no mapping for that type, an empty map is cached and returned.
					if (mdd == null) {
						props = new HashMap<String, Map<String, ?>>();
					} else {
						props = (Map<String, Map<String, ?>>) mdd.getSourceAsMap().get("properties");
					}
					fieldInfos = new HashMap<String, InformacaoCampo>();
					for (Map.Entry<String, Map<String, ?>> en : props.entrySet()) {
						InformacaoCampo info = new InformacaoCampo();
						info.setNome(en.getKey());
						// Each property's "type" value becomes the field type, and the whole
						// property map is kept as its properties.
						info.setTipo((String) en.getValue().get("type"));
						info.setPropriedades(en.getValue());
						fieldInfos.put(en.getKey(), info);
					}
				} catch (IOException e) {
					throw new EntityException(MessageFormat.format("Erro ao ler as propriedads da índice {0}, classe {1}", indexName,
							classe.getName()), e);
				}
				// Wrapped as unmodifiable before caching, so callers of the shared map cannot
				// change it.
				fieldInfos = Collections.unmodifiableMap(fieldInfos);
				fieldInfosClasses.put(classe, fieldInfos);
			}
			return fieldInfos;
		}
	}

	/**
	 * Double-checked lazy creation: the lock is taken only while the factory is still null, and
	 * the second check stops two threads from each building one.
	 */
	protected SearchSessionFactory getSearchSessionFactory() {
		if (searchSessionFactory == null) {
			synchronized (searchSessionFactoryLock) {
				if (searchSessionFactory == null) {
					searchSessionFactory = new SearchSessionFactory(ElasticSearchClientFactory.instance());
				}
			}
		}
		return searchSessionFactory;
	}

	/**
	 * Per-tenant state: initialized classes, cached field infos and a lock object for each class.
	 */
	private static class TenantInfo {
		private final Set<Class<?>> classesInicializadas = Collections.synchronizedSet(new HashSet<Class<?>>());
		private final Map<Class<?>, Map<String, InformacaoCampo>> fieldInfosClasses = Collections
				.synchronizedMap(new HashMap<Class<?>, Map<String, InformacaoCampo>>());
		/**
		 * The loading cache returns the same monitor object for a class on every call, which is
		 * what lets synchronized blocks across methods exclude each other per class.
		 */
		private final LoadingCache<Class<?>, Object> locksClasses = CacheBuilder.newBuilder().build(new CacheLoader<Class<?>, Object>() {
			@Override
			public Object load(Class<?> classe) throws Exception {
				return new Object();
			}
		});

		public Set<Class<?>> getClassesInicializadas() {
			return classesInicializadas;
		}

		public Map<Class<?>, Map<String, InformacaoCampo>> getFieldInfosClasses() {
			return fieldInfosClasses;
		}

		public Object lock(Class<?> classe) {
			return locksClasses.getUnchecked(classe);
		}
	}

}
