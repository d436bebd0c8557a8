package com.ats.framework.model.util;

import com.ats.framework.exception.InquilinoNaoConfiguradoException;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.sf.cglib.core.KeyFactory;

/**
 * Classe contendo métodos utilitários, granularmente, para trabalhar com Thread-Locals usados pela infra-estrutura
 * multitenant.
 *
 *
 */
public class TenantUtil {

    /**
     * Classe utilitária não pode ser instanciada.
     */
    private TenantUtil() {
    }

    /**
     * Id do inquilino para o banco-padrão de setup.
     */
    public static final String SETUP_ID = "setup";

    /**
     * Indica se há um inquilino definido para a Thread atual.
     */
    public static boolean isTenantDefined() {
	if (TenantUtil.getTenantId() != null) {
	    return true;
	}

	return false;
    }

    /**
     * Método retorna id do inquilino para a Thread atual.
     *
     * @return String com o id do inquilino da Thread atual
     */
    public static String getTenantId() {
	// This returns null when no tenant is bound. Use getTenantRequerido() where a tenant is
	// mandatory.
	return tenant.get();
    }

    /**
     * Método que associa uma id de inquilino à thread atual.
     *
     * @param tenantId
     *            String com a id do inquilino a ser associada à thread atual
     */
    public static void setTenantId(String tenantId) {
	// Passing null unbinds the thread. The wrappers below rely on this to restore a thread that
	// had no tenant.
	tenant.set(tenantId);
    }

    /**
     * Método que retorna o id do inquilino associado à thread atual. Se nenhum inquilino estiver associado a essa thread, uma
     * {@link InquilinoNaoConfiguradoException} será lançada.
     *
     */
    public static String getTenantRequerido() throws InquilinoNaoConfiguradoException {
	String tenantId = tenant.get();
	if (tenantId == null) {
	    throw new InquilinoNaoConfiguradoException("Não foi associado um inquilino à thread atual.");
	}
	return tenantId;
    }

    /**
     * Método que encapssula o {@link Runnable} associado a um inquilino de modo a definir esse inquilino como o inquilino desse
     * Runnable, visando execução assíncrona.
     *
     */
    public static Runnable bind(Runnable runnable, String tenantId) {
	// The tenant is fixed when bind is called, not when run() executes.
	return new Runnable() {
	    final Runnable _runnable;
	    final String _tenantId;

	    {
		_runnable = runnable;
		_tenantId = tenantId;
	    }

	    @Override
	    public void run() {
		// The previous tenant is restored in finally, even when the task throws. This keeps a
		// pooled thread from keeping the bound tenant, and it clears the tenant again if there was
		// none before.
		String tenantOriginal = TenantUtil.getTenantId();
		try {
		    TenantUtil.setTenantId(_tenantId);
		    _runnable.run();
		} finally {
		    TenantUtil.setTenantId(tenantOriginal);
		}
	    }
	};
    }

    /**
     * Método que encapssula um {@link Runnable} de modo a definir o inquilino atual como o inquilino desse Runnable. Útil para
     * execução assíncrona.
     *
     * @param runnable
     *            {@link Runnable} a ser encapsulado
     * @return {@link Runnable} que faz com que o seu inquilino seja o que estava associado ao thread original quando essa
     *         mudança se deu, caso contrário, lança uma {@link InquilinoNaoConfiguradoException}
     */
    public static Runnable bind(Runnable runnable) {
	// The tenant is read on the calling thread at wrap time. Wrapping without a tenant therefore
	// fails here, not later in the worker thread.
	return bind(runnable, TenantUtil.getTenantRequerido());
    }

    /**
     * Método que encapsula um {@link Supplier} de forma a definir o inquilino desse {@link Supplier} como o que está associado
     * ao thread original.
     */
    public static <T> Supplier<T> bind(Supplier<T> supplier, String tenantId) {
	return new Supplier<T>() {
	    final Supplier<T> _supplier;
	    final String _tenantId;

	    {
		_supplier = supplier;
		_tenantId = tenantId;
	    }

	    @Override
	    public T get() {
		// definir o inquilino do thread atual como requerido, para que a thread atual seja o inquilino o thread original
		String tenantOriginal = TenantUtil.getTenantId();
		try {
		    TenantUtil.setTenantId(_tenantId);
		    return _supplier.get();
		} finally {
		    TenantUtil.setTenantId(tenantOriginal);
		}
	    }

	};
    }

    /** Método que encapsula uma {@link Function} de forma a definir o seu inquilino como o inquilino associado ao thread original. */
    public static <F, T> Function<F, T> bind(Function<F, T> function) {
	// The tenant is read at wrap time, so this fails at once when the caller has no tenant.
	return bind(function, TenantUtil.getTenantRequerido());
    }

    /** Método que encapsula uma {@link Function} de forma a definir o seu inquilino como o fornecido. */
    public static <F, T> Function<F, T> bind(Function<F, T> function, String tenantId) {
	return new Function<F, T>() {

	    final Function<F, T> _function;
	    final String _tenantId;

	    {
		_function = function;
		_tenantId = tenantId;
	    }

	    @Override
	    public T apply(F arg) {
		String tenantOriginal = TenantUtil.getTenantId();
		try {
		    // definir o inquilino do thread atual como requerido, para que a thread atual seja o inquilino o thread original
		    TenantUtil.setTenantId(_tenantId);
		    return _function.apply(arg);
		} finally {
		    TenantUtil.setTenantId(tenantOriginal);
		}
	    }
	};
    }

    /** Método que cria uma {@link Function} do tipo factory para fazer objetos proxy multi-inquilinos. */
    public static <T> Function<T, T> makeProxyFactory(Class<?> _interface) {
	// o construtor do proxy, que deve receber apenas um InvocationHandler
	Constructor<?> construtor;

	// inicializar o construtor
	Class<?> proxyClass = Proxy.getProxyClass(_interface.getClassLoader(), _interface);
	try {
	    // The proxy class and its constructor are resolved once per factory and reused for every
	    // proxy the factory makes.
	    construtor = proxyClass.getConstructor(InvocationHandler.class);
	} catch (NoSuchMethodException | SecurityException e) {
	    throw new RuntimeException("Erro ao criar o proxy multi-inquilino para a interface " + _interface.getName(), e);
	}

	// retornar a funcao que cria o proxy multi-inquilino
	return new Function<T, T>() {
	    @Override
	    public T apply(T target) {
		// The tenant is captured when the proxy is created. Every later call through the proxy
		// runs under that tenant, whatever tenant the calling thread has.
		final String tenantId = TenantUtil.getTenantRequerido();

		try {
		    @SuppressWarnings("unchecked") // sabemos de antemão que a instância que será associada a esse proxy é do tipo T
		    T instance = (T) construtor.newInstance(new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws java.lang.Throwable {
			    String tenantOriginal = TenantUtil.getTenantId();
			    try {
				TenantUtil.setTenantId(tenantId);
				return method.invoke(target, args);
			    } catch (InvocationTargetException e) {
				throw e.getCause();
			    } finally {
				TenantUtil.setTenantId(tenantOriginal);
			    }
			}
		    });
		    return instance;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
		    throw new RuntimeException("Erro ao instanciar o proxy multi-inquilino para a interface " + _interface.getName(), e);
		}
	    }
	};
    }

    /**
     * Método que devolve um proxy multi-inquilino para um objeto instância de uma interface. Através desse proxy, cada inquilino
     * possui uma instância separada da original, apenas visível para esse inquilino.
     *
     * @param _interface
     *            a {@link java.lang.Class} da interface que o objeto target enxerga e que terá a versão multi-inquilina
     * @param target
     *            a instância cuja versão multi-inquilina será produzida
     */
    public static <T> Supplier<T> proxySupplier(Class<T> _interface, final T target) {
	final Function<T, T> proxyFactory = makeProxyFactory(_interface);
	// The first get() for each tenant creates one proxy bound to that tenant, and later calls from
	// that tenant return the same proxy. All of these proxies delegate to the same target; only
	// the tenant bound during each call differs.
	return memoizePerTenant(new Supplier<T>() {
	    @Override
	    public T get() {
		return proxyFactory.apply(target);
	    }
	});
    }

    /** Método que faz o memoize de um {@link Supplier} atrelado a um inquilino. */
    public static <T> Supplier<T> memoizePerTenant(final Supplier<? extends T> supplier) {
	return new Supplier<T>() {
	    private final TenantLocal<T> tenantLocal = new TenantLocal<T>() {
		@Override
		protected T initialValue() {
		    // This runs under TenantLocal's lock with the requesting tenant bound, so the supplier
		    // runs at most once per tenant.
		    return supplier.get();
		}
	    };

	    @Override
	    public T get() {
		return tenantLocal.get();
	    }
	};
    }

    /**
     * Método que executa um {@link Runnable} para cada um dos inquilinos cujas Ids aparecem no Array dado.
     *
     * @param tenantIds
     *            Array de Strings com as Ids dos inquilinos cujas tarefas devem ser executadas
     * @param runnable
     *            {@link Runnable} a ser executado para cada um dos inquilinos
     */
    public static void forEachTenant(Runnable runnable, String[] tenantIds) {
	// The original tenant is restored even when a run throws, but the remaining tenants are then
	// skipped. An empty array never runs the task, and a null entry runs it with no tenant bound.
	String tenantAtual = getTenantId();
	try {
	    for (String tenantId : tenantIds) {
		setTenantId(tenantId);
		runnable.run();
	    }
	} finally {
	    setTenantId(tenantAtual);
	}
    }

    /** Método que retorna o {@link Executor} dado encapsulado em um {@link Executor} que leva o inquilino em conta. */
    public static Executor makeAware(final Executor delegate) {
	return new Executor() {
	    @Override
	    public void execute(Runnable command) {
		// The submitting thread's tenant is captured, and submitting without a tenant throws
		// InquilinoNaoConfiguradoException.
		delegate.execute(bind(command));
	    }
	};
    }

    /**
     * Método que retorna o {@link ExecutorService} dado encapsulado em um {@link AbstractExecutorService} que leva o inquilino em
     * conta.
     */
    public static ExecutorService makeAware(final ExecutorService delegate) {
	// AbstractExecutorService routes submit and invokeAll/invokeAny through execute, so those
	// calls also carry the submitter's tenant.
	return new AbstractExecutorService() {
	    @Override
	    public void execute(Runnable command) {
		delegate.execute(bind(command));
	    }

	    @Override
	    public List<Runnable> shutdownNow() {
		return delegate.shutdownNow();
	    }

	    @Override
	    public void shutdown() {
		delegate.shutdown();
	    }

	    @Override
	    public boolean isTerminated() {
		return delegate.isTerminated();
	    }

	    @Override
	    public boolean isShutdown() {
		return delegate.isShutdown();
	    }

	    @Override
	    public boolean awaitTermination(long time, TimeUnit unit) throws InterruptedException {
		return delegate.awaitTermination(time, unit);
	    }
	};
    }

    /** Método que configura o nome da thread dada para incluir a id do inquilino dessa thread. */
    public static void changeThreadName(Thread thread, String tenantId) {
	// Everything from the first "--" onward is dropped, so names are replaced rather than stacked.
	// For example, "pool-1-thread-2--a" with tenant "b" becomes "pool-1-thread-2--b", and with a
	// null or empty tenant it becomes "pool-1-thread-2".
	StringBuilder threadName = new StringBuilder(thread.getName().split("--")[0]);
	if (!NullUtil.isEmpty(tenantId)) {
	    threadName.append("--").append(tenantId);
	}
	thread.setName(threadName.toString());
    }

    /** Método que configura o nome da thread dada para incluir a id do inquilino dessa thread. */
    public static void changeThreadName(Thread thread) {
	changeThreadName(thread, getTenantId());
    }

    /** Método que configura o nome da thread atual para incluir a id do inquilino dessa thread. */
    public static void changeThreadName() {
	changeThreadName(Thread.currentThread());
    }

    /** Método que configura o nome da thread atual para incluir a id do inquilino dessa thread. */
    public static void changeThreadName(String tenantId) {
	changeThreadName(Thread.currentThread(), tenantId);
    }

    /** Método que remove a id do inquilino do nome da thread atual. */
    public static void clearThreadName() {
	changeThreadName(Thread.currentThread(), null);
    }

    /**
     * Método que faz o cache de uma função, levando em conta o inquilino atual, com base nos parâmetros de configuração do cache
     * dado.
     */
    public static <K, V> Function<K, V> tenantAwareCache(CacheBuilder builder, final Function<K, V> loader) {
	// Guava's LoadingCache cannot hold null, so results are wrapped in Optional. A null result
	// from the loader is cached as absent and returned as null.
	final LoadingCache<Key<K>, Optional<V>> _cache = builder.build(new CacheLoader<Key<K>, Optional<V>>() {

	    @Override
	    public Optional<V> load(Key<K> key) throws Exception {
		return Optional.fromNullable(loader.apply(key.getChave()));
	    }
	});

	return new Function<K, V>() {
	    final LoadingCache<Key<K>, Optional<V>> cache = _cache;

	    @Override
	    public V apply(K chave) {
		// The key includes the current tenant, so the same argument is loaded and cached
		// separately per tenant. Calling this without a tenant throws.
		return cache.getUnchecked(new Key<>(getTenantRequerido(), chave)).orNull();
	    }

	    @Override
	    public String toString() {
		return "Cache: " + _cache;
	    }
	};

    }

    // usado para compor a Ids do inquilino com a chave da invocação
    private static class Key<K> {

	// fábrica de chaves de comparação, gerada pelo KeyFactory do CGLIB
	private interface ParameterKey {
	    Object newInstance(String tenantId, Object chave);
	}

	/**
	 * The generated key class supplies equals and hashCode over the (tenantId, chave) pair, and
	 * Key delegates both to it.
	 */
	private static final ParameterKey KEY_FACTORY = (ParameterKey) KeyFactory.create(ParameterKey.class);

	public final String tenantId;
	public final K chave;

	private final Object compareKey;

	public Key(String tenantId, K chave) {
	    this.tenantId = tenantId;
	    this.chave = chave;
	    compareKey = KEY_FACTORY.newInstance(tenantId, chave);
	}

	public K getChave() {
	    return chave;
	}

	@Override
	public boolean equals(Object o) {
	    if (o instanceof Key && compareKey.equals(((Key<?>) o).compareKey)) {
		return true;
	    }

	    return false;
	}

	@Override
	public int hashCode() {
	    return compareKey.hashCode();
	}

	@Override
	public String toString() {
	    return "<" + tenantId + ", " + chave + ">";
	}
    }

    /**
     * ThreadLocal que guarda a id do inquilino associado à thread atual. Permite que o padrão Map-Per-Tenant seja implementado
     * facilmente.
     */
    private static ThreadLocal<String> tenant = new ThreadLocal<String>();
}
