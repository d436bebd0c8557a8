/*
 * Builds and caches one Spring bean factory per tenant from shared base XML plus that tenant's own
 * `spring-*.xml` files. It runs each tenant's "liquibase" bean once, then notifies the registered
 * listeners before the tenant is treated as ready. `inicializa` lists the tenants from the
 * configuration directory and builds every factory. It then runs the collected initializers on a
 * pool of up to eight threads and waits for them. `getBeanFactory` repeats the same once-only
 * initialization lazily for the current tenant. State shared across threads includes the factory
 * cache, the set of initialized tenants, one lock object per tenant and the timestamp used to
 * space out initializer starts.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.InquilinoNaoConfiguradoException;
import com.ats.framework.model.util.ResourceXmlApplicationContext;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.service.util.tenant.TenantListener;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.framework.util.map.SelfReloadingMap;

import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

public class TenantConfigServiceImpl implements TenantConfigService, ApplicationContextAware, ResourceLoaderAware,
		PluggableBeanSupport<TenantListener> {

	private static final Logger logger = LoggerFactory.getLogger(TenantConfigServiceImpl.class);

	/**
	 * Referência para o caminho de configuração da aplicação.
	 */
	private static final String RESOURCE_PATH_REFERENCE = "@{aplicacao.config}";

	/**
	 * referencia para o id do inquilino
	 */
	private static final String TENANT_REFERENCE = "@{tenant.id}";

	/**
	 * Pool size for running the tenants' liquibase initializers in `inicializa`.
	 */
	private static final int MAXIMO_THREADS_INICIALIZACAO = 8;

	/**
	 * Cache keyed by tenant id; this class only adds entries, under a double-checked lock on this
	 * map.
	 */
	private Map<String, BeanFactory> beanFactories = new ConcurrentHashMap<String, BeanFactory>();

	/**
	 * One monitor per tenant id; `putIfAbsent` makes every thread working on the same tenant
	 * synchronize on the same object.
	 */
	private final ConcurrentMap<String, Object> locksInicializacao = new ConcurrentHashMap<String, Object>();

	/**
	 * Tenants whose initializer and listeners both finished; a tenant is added only after success,
	 * so a failed tenant is retried on its next use.
	 */
	private Set<String> tenantsInicializados = Collections.synchronizedSet(new HashSet<String>());

	private ApplicationContext applicationContext;

	private ApplicationConfigService applicationConfigService;

	private ResourceLoader resourceLoader;

	private String baseConfigLocation;

	private String configLocation;

	private List<TenantListener> servicos = new ArrayList<TenantListener>();

	/**
	 * Millisecond timestamp of the latest initializer start, read and updated only inside the
	 * synchronized `aguardaSeNecessario`.
	 */
	private long ultimaInicializacao = 0L;

	/**
	 * Set at the end of `inicializa`; `registerBean` uses it to decide whether late listeners must
	 * run at once.
	 */
	private boolean tenantInicializado = false;

	/**
	 * Built on the first `get` via `initialValue`, from the properties file of the tenant required
	 * at that moment, and exposed read-only.
	 */
	private TenantLocal<Map<String, String>> parametrosInquilino = new TenantLocal<Map<String, String>>() {
		@Override
		protected Map<String, String> initialValue() {
			return Collections.unmodifiableMap(criaParametrosInquilino());
		}
	};

	/**
	 * Works in two phases: first it creates each tenant's bean factory and queues its initializer,
	 * then it runs the queued work in parallel and waits for all of it.
	 */
	public void inicializa() {
		logger.info("Entrando em inicializa()");
		// Filled during the per-tenant pass and read only after `executaParaCadaInquilino`
		// returns.
		final List<Runnable> agendadosInicializacao = new LinkedList<Runnable>();
		// Synchronized because pool threads append failures concurrently.
		final List<String> inquilinosNaoInicializados = Collections.synchronizedList(new LinkedList<String>());
		executaParaCadaInquilino(new Runnable() {
			@Override
			public void run() {
				String tenantId = TenantUtil.getTenantId();
				logger.info("Inicializando {}", tenantId);
				try {
					TenantUtil.changeThreadName();

					BeanFactory beanFactory = getBeanFactory(tenantId);
					final Runnable inicializador = beanFactory.getBean("liquibase", Runnable.class);
					// Bound to `tenantId` so that `TenantUtil.getTenantId` and `getTenantAtual`
					// inside the task resolve to this tenant when it runs on a pool thread.
					agendadosInicializacao.add(TenantUtil.bind(new Runnable() {
						@Override
						public void run() {
							TenantUtil.changeThreadName();
							try {
								inicializaTenantSeNecessario(inicializador);
							} catch (Exception e) {
								String tenantIdFalha = TenantUtil.getTenantId();
								logger.error("Falhou em executar as atualizações de banco de " + tenantIdFalha, e);
								inquilinosNaoInicializados.add(tenantIdFalha);
							}
						}
					}, tenantId));
					logger.info("Terminou inicialização do {}", tenantId);
				} finally {
					TenantUtil.clearThreadName();
				}
			}
		});
		logger.info("Inicializando os Liquibases");
		ExecutorService executor = Executors.newFixedThreadPool(MAXIMO_THREADS_INICIALIZACAO,
				new NamedThreadFactory("Inicialização do Liquibase thread {0}"));
		List<Future<?>> faltantes = new LinkedList<Future<?>>();
		for (Runnable runnable : agendadosInicializacao) {
			faltantes.add(executor.submit(runnable));
		}
		// as tarefas já submetidas continuam; apenas libera as threads ao final
		executor.shutdown();
		try {
			// Waits for each task in submission order; an interrupt stops waiting for the rest,
			// and those tasks keep running on the pool.
			for (Future<?> fut : faltantes) {
				try {
					fut.get();
				} catch (ExecutionException e) {
					logger.error("Erro de execução", e);
				}
			}
			logger.info("Concluída a inicialização dos Liquibases");
		} catch (InterruptedException e) {
			logger.error("Inicialização interrompida.", e);
		}
		if (!inquilinosNaoInicializados.isEmpty()) {
			logger.error("Os seguintes inquilinos falharam em ser inicializados: " + inquilinosNaoInicializados);
		}
		// Set even when some tenants failed or the wait was interrupted.
		this.tenantInicializado = true;
	}

	@Override
	public BeanFactory getBeanFactory() {
		// `getTenantAtual` requires a current tenant, so this is only usable inside a tenant
		// context.
		BeanFactory beanFactory = getBeanFactory(getTenantAtual());
		inicializaTenantSeNecessario(beanFactory);
		return beanFactory;
	}

	@Override
	public Map<String, String> getParametros() {
		return parametrosInquilino.get();
	}

	/**
	 * Fast path: the "liquibase" bean is fetched only while the tenant is not yet marked, and the
	 * mark is rechecked under the tenant lock.
	 */
	private void inicializaTenantSeNecessario(BeanFactory beanFactory) {
		String tenantId = getTenantAtual();
		if (!tenantsInicializados.contains(tenantId)) {
			final Runnable inicializador = beanFactory.getBean("liquibase", Runnable.class);
			inicializaTenantSeNecessario(inicializador);
		}
	}

	/**
	 * Double-checked, per-tenant: two callers for the same tenant serialize on its lock, and the
	 * second finds the tenant already marked and returns. If `runnable` throws, the tenant stays
	 * unmarked and the exception propagates to the caller.
	 */
	private void inicializaTenantSeNecessario(Runnable runnable) {
		String tenantId = getTenantAtual();
		Object novoLock = new Object();
		Object lock = locksInicializacao.putIfAbsent(tenantId, novoLock);
		if (lock == null) {
			lock = novoLock;
		}
		synchronized (lock) {
			if (!tenantsInicializados.contains(tenantId)) {
				logger.info("Inicializando o Liquibase de {}", tenantId);
				// `aguardaSeNecessario` locks `this`, so initializer starts across all tenants are
				// spaced at least 1000 ms apart even with eight pool threads.
				aguardaSeNecessario();
				runnable.run();
				logger.info("Executando os listeners do inquilino {}", tenantId);
				// Listeners run while the tenant lock is held and before the tenant is marked, so
				// other callers for this tenant wait for them too.
				aposInicializaTenant();
				tenantsInicializados.add(tenantId);
				logger.info("Terminada inicialização do Liquibase de {}", tenantId);
			}
		}
	}

	private void aposInicializaTenant() {
		for (TenantListener tenantListener : servicos) {
			tenantListener.aposInicializarTenant();
		}
	}

	/**
	 * Throttles starts: if the last one was at t=10000 ms and now is t=10300, it sleeps 700 ms. An
	 * interrupt cuts the sleep short with a warning and the caller proceeds anyway.
	 */
	private synchronized void aguardaSeNecessario() {
		long delayMinimo = 1000;
		long tempoPassado = System.currentTimeMillis() - ultimaInicializacao;
		if (tempoPassado >= delayMinimo) {
			logger.debug("Executando imediatamente.");
		} else {
			long tempoAguardar = delayMinimo - tempoPassado;
			logger.debug("Aguardando {} ms.", tempoAguardar);
			try {
				Thread.sleep(tempoAguardar);
			} catch (InterruptedException e) {
				logger.warn("Falhou em aguardar.", e);
			}
		}
		ultimaInicializacao = System.currentTimeMillis();
	}

	/**
	 * The cache read happens outside the lock, with a recheck inside it; the single lock on
	 * `beanFactories` means factories for different tenants are created one at a time. The
	 * resource loader must be a `ResourcePatternResolver`, or the casts fail.
	 */
	private BeanFactory getBeanFactory(String tenantId) {
		BeanFactory beanFactory = beanFactories.get(tenantId);
		if (beanFactory == null) {
			synchronized (beanFactories) {
				if ((beanFactory = beanFactories.get(tenantId)) == null) {
					logger.info("Criando BeanFactory do inquilino {}", tenantId);
					Resource[] baseResources;
					try {
						baseResources = ((ResourcePatternResolver) getResourceLoader())
								.getResources(getBaseConfigLocation());
					} catch (IOException e) {
						throw new InquilinoNaoConfiguradoException(MessageFormat.format(
								"Não foi possível carregar as configurações base Spring para o inquilino \"{0}\" no caminho \"{1}\"",
								tenantId, getBaseConfigLocation()), e);
					}

					String caminho = getCaminhoConfiguracao(tenantId);
					logger.debug("Carregando a configuração privada do inquilino \"{}\" no caminho \"{}\".", tenantId,
							caminho);
					String caminhoSpring = caminho + "/spring-*.xml";
					Resource[] resources;
					try {
						resources = ((ResourcePatternResolver) getResourceLoader()).getResources(caminhoSpring);
						// The tenant counts as unconfigured when no file matches the mask; this
						// exception is itself caught below and rethrown with the path message,
						// keeping it as the cause.
						if (NullUtil.isEmpty(resources)) {
							throw new InquilinoNaoConfiguradoException(MessageFormat.format(
									"Não foram encontradas as configuração do inquilino \"{0}\": não foi encontrado nenhum arquivo de configuração do Spring que atenda à máscara \"{1}\".",
									tenantId, caminhoSpring));
						}
					} catch (Exception e) {
						throw new InquilinoNaoConfiguradoException(MessageFormat.format(
								"Não foi possível carregar as configurações privadas do Spring para o inquilino \"{0}\" no caminho \"{1}\"",
								tenantId, caminhoSpring), e);
					}
					// Base resources come first, followed by the tenant's own files.
					Resource[] todos = ArrayUtil.concat(baseResources, resources);

					if (logger.isDebugEnabled()) {
						logger.debug("Preparando \"{}\": carregando {}", tenantId, Arrays.toString(todos));
					}

					// The application context is passed to the new context, so tenant beans can
					// refer to application-level beans.
					beanFactory = new ResourceXmlApplicationContext(todos, getApplicationContext());
					beanFactories.put(tenantId, beanFactory);
				}
			}
		}
		return beanFactory;
	}

	@Override
	public String[] nomesInquilinos() {
		Resource[] resources;
		try {
			// Substituting `*` for the tenant id turns the configuration path into a pattern
			// matching every tenant's directory.
			resources = ((ResourcePatternResolver) getResourceLoader()).getResources(getCaminhoConfiguracao("*")
					+ "/*.xml");
		} catch (IOException e) {
			throw new InquilinoNaoConfiguradoException("Não foi possível listar os inquilinos", e);
		}
		// Captures the directory that holds the XML file: for ".../cfg/acme/spring-db.xml" the
		// result is "acme". A directory such as "tenant-a" does not match `\w+` and only produces
		// a warning.
		final Pattern extracaoInquilino = Pattern.compile(".*/(\\w+)/[^/]*$");
		// A `TreeSet` collapses the many XML files of one tenant into one name and returns the
		// names sorted.
		final Set<String> nomes = new TreeSet<String>();
		for (Resource resource : resources) {
			try {
				String uri = resource.getURI().toString();
				Matcher mat = extracaoInquilino.matcher(uri);
				if (mat.find()) {
					nomes.add(mat.group(1));
				} else {
					logger.warn("Não conseguiu extrair o nome do inquilino do caminho {}", uri);
				}
			} catch (IOException e) {
				logger.warn("Erro ao extrair o nome do inquilino do resource {}", resource, e);
			}
		}

		logger.debug("Inquilinos listados: {}", nomes);
		return nomes.toArray(new String[nomes.size()]);
	}

	@Override
	public void executaParaCadaInquilino(Runnable runnable) {
		TenantUtil.forEachTenant(runnable, nomesInquilinos());
	}

	private String getTenantAtual() {
		return TenantUtil.getTenantRequerido();
	}

	private URI getURIBase() {
		return getApplicationConfigService().getApplicationConfigPath()
				.toURI();
	}

	private String getCaminhoConfiguracao(String tenantId) {
		return getCaminhoConfiguracao(getURIBase().toString(), tenantId);
	}

	private String getCaminhoConfiguracao(String uriBase, String tenantId) {
		// `String.replace` substitutes every literal occurrence: with the location
		// "@{aplicacao.config}/inquilinos/@{tenant.id}", base "file:/cfg" and tenant "acme", the
		// result is "file:/cfg/inquilinos/acme".
		return getConfigLocation().replace(RESOURCE_PATH_REFERENCE, uriBase).replace(TENANT_REFERENCE, tenantId);
	}

	private Map<String, String> criaParametrosInquilino() {
		// Requires a current tenant and reads that tenant's `inquilino.properties` from its
		// configuration directory.
		String caminho = getCaminhoConfiguracao(TenantUtil.getTenantRequerido()) + "/inquilino.properties";
		logger.debug("Observando o arquivo {}", caminho);
		Resource resource = getResourceLoader().getResource(caminho);
		return new SelfReloadingMap(resource);
	}

	/**
	 * Like the other required getters, it throws `ConfigurationException` when the dependency was
	 * never set, so missing wiring shows up on first use.
	 */
	public ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			throw new ConfigurationException("Contexto de aplicação não informado.");
		}
		return applicationContext;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public ApplicationConfigService getApplicationConfigService() {
		if (applicationConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de aplicação não informado.");
		}
		return applicationConfigService;
	}

	public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
		this.applicationConfigService = applicationConfigService;
	}

	public String getConfigLocation() {
		if (configLocation == null) {
			throw new ConfigurationException("Localização dos arquivos de configuração não foi informada.");
		}
		return configLocation;
	}

	public void setConfigLocation(String configLocation) {
		this.configLocation = configLocation;
	}

	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("ResourceLoader não informado.");
		}
		return resourceLoader;
	}

	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * Returned exactly as set, without the null check the other getters perform.
	 */
	public String getBaseConfigLocation() {
		return baseConfigLocation;
	}

	public void setBaseConfigLocation(String baseConfigLocation) {
		this.baseConfigLocation = baseConfigLocation;
	}

	/**
	 * When `inicializa` has already finished, every registered listener, not just the new one,
	 * runs again once for each listed tenant.
	 */
	@Override
	public void registerBean(TenantListener bean) {
		logger.info("Entrando em registerBean(" + bean + ")");
		this.servicos.add(bean);
		if (tenantInicializado) {
			executaParaCadaInquilino(new Runnable() {
				@Override
				public void run() {
					aposInicializaTenant();
				}
			});
		}
	}
}
