/*
 * Helpers for entities handled by Hibernate: id checks, id-keyed lookups, and temporary negative
 * ids for unsaved items. The proxy helpers read ids and classes without triggering lazy loading.
 * inicializa forces loading, tentaExecutar falls back when loading fails, and toString avoids
 * loading where it can. tentaExecutarGravacaoConcorrente retries an action that hits an optimistic
 * locking conflict.
 */
package com.ats.framework.model.util;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.Cancelavel;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.persistence.PersistenceException;

import net.sf.cglib.proxy.Enhancer;

import org.hibernate.Hibernate;
import org.hibernate.LazyInitializationException;
import org.hibernate.StaleObjectStateException;
import org.hibernate.proxy.HibernateProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentUtil {

	private static final Logger logger = LoggerFactory.getLogger(PersistentUtil.class);

	/**
	 * True for a null entity or a null id; unlike isNovo, ids of zero or below count as set.
	 */
	public static boolean isNull(Persistent pojo) {
		if (pojo == null || pojo.getId() == null)
			return true;
		return false;
	}

	public static Long nullOrId(Persistent pojo) {
		return pojo != null ? pojo.getId() : null;
	}

	/**
	 * A null entity is not new; a null, zero or negative id is, which covers the temporary ids
	 * from completaIdsTemporarios.
	 */
	public static boolean isNovo(Persistent pojo) {
		if (pojo != null && (pojo.getId() == null || pojo.getId() <= 0L))
			return true;
		return false;
	}

	public static boolean isCancelado(Object pojo) {
		if (pojo instanceof Cancelavel && NullUtil.booleanNotNull(((Cancelavel) pojo).getCancelado()))
			return true;
		return false;
	}
	
	/**
	 * Keeps the iteration order of colecao; when two items share an id, the later one replaces the
	 * earlier.
	 */
	public static <T extends Persistent> Map<Long, T> mapeiaPorId(Iterable<T> colecao){
		Map<Long, T> mapa = new LinkedHashMap<>();
		if (!NullUtil.isEmpty(colecao))
			for (T t : colecao)
				mapa.put(t.getId(), t);
		else
			return mapa;
		return mapa;
	}
	
	public static <T extends Persistent> Set<Long> coletaIds(Iterable<T> colecao){
		return mapeiaPorId(colecao).keySet();
	}
	
	public static <T extends Persistent> Iterable<T> somenteNovos(Iterable<T> persistents){
		// Guava returns a lazy view, so isNovo is checked again on each iteration.
		return Iterables.filter(persistents, new Predicate<T>() {

			@Override
			public boolean apply(T pojo) {
				return isNovo(pojo);
			}
		});
	}
	
	/**
	 * Returns 0 for a null or empty collection; otherwise the smallest id, each passed through
	 * NullUtil.longNotNull.
	 */
	public static <T extends Identifiable<Long>> long minimoId(Iterable<T> colecao){
		if (colecao==null)
			return 0;
		long menor = 0;
		Iterator<T> it = colecao.iterator();
		if (it.hasNext()){
			menor = NullUtil.longNotNull(it.next().getId());
		}
		while(it.hasNext()){
			Long id = NullUtil.longNotNull(it.next().getId());
			if (id<menor)
				menor = id;
		}
		return menor;
	}
	
	public static <T extends Identifiable<Long>> long idTemporario(Iterable<T> colecao){
		// Always negative and below every id present: ids {5, -2} give min(0, -2)-1 = -3, and ids
		// {5, 7} give -1.
		return Math.min(0, minimoId(colecao))-1;
	}
	
	/**
	 * Gives items with a null or zero id decreasing negative ids. The start is computed once, on
	 * the first such item, so ids {3, 0, -1, 0} become {3, -2, -1, -3}.
	 */
	public static <T extends Identifiable<Long>> void completaIdsTemporarios(Iterable<T> colecao){
		if (colecao==null)
			return;
		long proximoId = 0;
		for (T t : colecao) {
			if (t.getId()==null || t.getId()==0){
				if (proximoId==0)
					proximoId = idTemporario(colecao);
				t.setId(proximoId);
				--proximoId;
			}
		}
	}
	
	public static <T extends Identifiable<Long>> void removeIdsTemporarios(Iterable<T> colecao){
		if (colecao==null)
			return;
		for (T t : colecao) {
			// Clears every negative id, so the items count as new again for isNull.
			if (t.getId()!=null && t.getId()<0){
				t.setId(null);
			}
		}
	}
	
	@Deprecated
	public static void inicializaColecao(Collection<?> colecao) {
		inicializa(colecao);
	}

	public static void inicializa(Collection<?> colecao) {
		inicializaObjeto(colecao);
	}

	public static void inicializa(Persistent persistent) {
		inicializaObjeto(persistent);
	}
	
	public static void inicializa(Object o) {
		inicializaObjeto(o);
	}
	
	private static void inicializaObjeto(Object o) {
		if (o instanceof HibernateProxy) {
			HibernateProxy proxy = (HibernateProxy) o;
			proxy.getHibernateLazyInitializer().initialize();
		}
		if (o instanceof Collection) {
			Collection<?> col = (Collection<?>) o;
			// Reading the first element forces a lazy collection to load; empty collections are
			// skipped so next() cannot throw.
			if (!NullUtil.isEmpty(col))
				col.iterator().next();
		}
	}

	/**
	 * Retorna em formato de string, mas tenta evitar chamadas lazy.
	 */
	public static String toString(Object object) {
		if (object == null)
			return null;
		if (object instanceof Persistent)
			return toString((Persistent) object);
		return object.toString();
	}

	/**
	 * Retorna em formato de string, mas tenta evitar chamadas lazy.
	 */
	public static String toString(Persistent pojo) {
		if (pojo == null)
			return null;
		// se pertencer a uma classe redefinida ou não tiver o proxy inicializado
		if (Enhancer.isEnhanced(pojo.getClass()) || !Hibernate.isInitialized(pojo)) {
			return pojo.getClass().getName() + " id=" + getId(pojo);
		} else {
			try {
				return pojo.toString();
			} catch (Throwable e) {
				return pojo.getClass().getName() + " id=" + getId(pojo);
			}
		}
	}

	/**
	 * Tenta evitar chamada lazy.
	 */
	public static Long getId(Persistent pojo) {
		if (pojo instanceof HibernateProxy) {
			// The lazy initializer holds the identifier without loading the entity; the cast
			// assumes Long ids.
			return (Long) ((HibernateProxy) pojo).getHibernateLazyInitializer().getIdentifier();
		} else
			return pojo == null ? null : pojo.getId();
	}
	
	/**
	 * Only LazyInitializationException switches to alternativo; other exceptions from normal
	 * propagate.
	 */
	public static <Pojo extends Persistent, T> T tentaExecutar(Pojo pojo, Function<Pojo, T> normal, Function<Pojo, T> alternativo){
		try {
			return normal.apply(pojo);
		} catch (LazyInitializationException e) {
			logger.trace("Erro de inicialização ao tenter obter o valor de "+pojo, e);
			return alternativo.apply(pojo);
		}
	}
	
	public static <Pojo extends Persistent, T> T tentaExecutar(Pojo pojo, Function<Pojo, T> normal, final T alternativo){
		return tentaExecutar(pojo, normal, new Function<Pojo, T>() {

			@Override
			public T apply(Pojo pojo) {
				return alternativo;
			}
		});
	}
	
	/**
	 * Runs acao at most maximoTentativas times and retries only on StaleObjectStateException. With
	 * 3 attempts the counter goes 2, 1, 0, and the third failure is rethrown. With 0 or fewer
	 * attempts, acao never runs.
	 */
	public static void tentaExecutarGravacaoConcorrente(Runnable acao, int maximoTentativas, int intervaloSegundos){
		Random r = new Random();
		int tentativasRestantes = maximoTentativas-1;
		while(tentativasRestantes>=0){
			try {
				logger.debug("Tentando executar a gravação concorrente.");
				acao.run();
				logger.debug("Gravação executada com sucesso.");
				return;
			} catch (StaleObjectStateException e) {
				logger.debug("Ocorreu um problema de concorrência durante a gravação.", e);
				if (tentativasRestantes<=0){
					logger.warn("Esgotaram-se as tentativas.");
					throw e;
				}
				// Apenas uma rotina de espera
				try {
					logger.debug("{} tentativa(s) restante(s)", tentativasRestantes-1);
					// The pause is intervaloSegundos seconds plus 0 to 299 random milliseconds.
					long delay = intervaloSegundos*1000+r.nextInt(300);
					logger.trace("Aguardando {}ms", delay);
					Thread.sleep(delay);
				} catch (InterruptedException interrupcao) {
					// An interrupted pause is logged, the interrupt is restored and the last failure is rethrown.
					logger.warn("Pausa interrompida.", interrupcao);
					Thread.currentThread().interrupt();
					throw e;
				}
			}
			tentativasRestantes--;
		}
	}
	
	public static boolean isProxy(Object maybeProxy){
		return maybeProxy instanceof HibernateProxy;
	}
	
	public static boolean isInitialized(Object maybeProxy){
		// Only Hibernate proxies are checked; any other object, null included, counts as
		// initialized.
		if (maybeProxy instanceof HibernateProxy)
			return Hibernate.isInitialized(maybeProxy);
		else
			return true;
	}

	public static <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
		Object retorno = null;
		try{
			if (maybeProxy instanceof HibernateProxy) {
				retorno = ((HibernateProxy) maybeProxy).getHibernateLazyInitializer().getImplementation();
			} else {
				retorno = maybeProxy;
			}
			if (retorno==null)
				return null;
			return baseClass.cast(retorno);
		}catch (ClassCastException e) {
			// A type mismatch reports the class actually found; other failures, such as a lazy
			// load error, are wrapped below.
			throw new PersistenceException("Erro ao converter a classe do objeto "+retorno+", do tipo "+(retorno!=null ? retorno.getClass() : null)+" para a classe "+baseClass, e);
		}catch (Exception e) {
			throw new PersistenceException("Erro ao \"desproxear\" o objeto "+maybeProxy+" para a classe "+baseClass, e);
		}
	}

	public static Class<?> classe(Class<?> maybeProxy) {
		if (maybeProxy == null) {
			return null;
		}else if (HibernateProxy.class.isAssignableFrom(maybeProxy)) {
			// Hibernate proxy classes extend the entity class, so the superclass is the entity
			// type.
			return maybeProxy.getSuperclass();
		} else {
			return maybeProxy;
		}
	}

	public static Class<?> classe(Object maybeProxy) {
		if (maybeProxy == null) {
			return null;
		} else if (maybeProxy instanceof HibernateProxy) {
			// The lazy initializer gives the persistent class without loading an uninitialized
			// proxy.
			return ((HibernateProxy) maybeProxy).getHibernateLazyInitializer().getPersistentClass();
		} else {
			return maybeProxy.getClass();
		}
	}
	
	public static boolean pertenceClasse(Object maybeProxy, Class<?> classePertencente){
		Class<?> c = classe(maybeProxy);
		// null gives false; a proxy is matched by its entity class.
		return c==null ? false : classePertencente.isAssignableFrom(c);
	}
	
	public static <T extends Persistent> T buscaPeloId(Iterable<T> colecao, long id){
		if (colecao==null)
			return null;
		for (T t : colecao){
			// Items without id are skipped, and the first match is returned.
			if (t.getId()!=null && id==t.getId())
				return t;
		}
		return null;
	}
	
	public static <T extends Persistent> T removePeloId(Collection<T> colecao, long id){
		if (NullUtil.isEmpty(colecao))
			return null;
		for (T t : colecao){
			if (t.getId()!=null && id==t.getId()){
				// Returning right after the removal ends the loop before its iterator advances
				// over the changed collection.
				colecao.remove(t);
				return t;
			}
		}
		return null;
	}
	
	public static boolean mesmoId(Persistent p1, Persistent p2){
		// Covers the same instance and two nulls; otherwise both ids must be set and equal, so two
		// unsaved entities never match.
		if (p1==p2)
			return true;
		Long id1 = nullOrId(p1);
		Long id2 = nullOrId(p2);
		if (id1!=null && id2!=null && id1.equals(id2))
			return true;
		return false;
	}

}
