/*
 * Static helpers over collections, iterables and iterators: building and filling lists and sets,
 * bounds-tolerant sublists, searching by class or condition, counting, duplicate detection,
 * summing and sorting by property names. The private filtro method adapts Guava Predicate
 * arguments into the local Filtro interface, so each Predicate overload delegates to its Filtro
 * version. Several methods treat a null collection as empty, returning null, false, zero or true
 * as fits. Property access goes through getters built by ClassUtil.
 */
package com.ats.framework.util.collection;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil
{
	private CollectionUtil()
	{
	}

	@SafeVarargs
	public static <T> void popula(Collection<T> colecao, T... valores)
	{
		// A null varargs array is ignored, but null elements inside it are added.
		if (valores != null) for (T t : valores)
		{
			colecao.add(t);
		}
	}

	public static <T> void popula(Collection<T> colecao, Iterator<T> iterator)
	{
		if (iterator == null) return;
		while (iterator.hasNext())
		{
			colecao.add(iterator.next());
		}
	}

	@SafeVarargs
	public static <T> List<T> criaPopula(List<T> lista, T... valores)
	{
		// A list sized to the values is created only when none is given; otherwise the caller's
		// list is filled and returned.
		if (lista == null) lista = new ArrayList<T>(valores.length);
		popula(lista, valores);
		return lista;
	}

	@SafeVarargs
	public static <T> void populaNaoNulos(Collection<T> colecao, T... valores)
	{
		if (valores != null)
		{
			for (T t : valores)
			{
				if (t != null) colecao.add(t);
			}
		}
	}

	@SafeVarargs
	public static <T> Set<T> setOf(T... valores)
	{
		// LinkedHashSet keeps first-occurrence order and drops later duplicates.
		Set<T> col = new LinkedHashSet<T>();
		popula(col, valores);
		return col;
	}

	@SafeVarargs
	public static <T> Set<T> unmodifiableSetOf(T... valores)
	{
		return Collections.unmodifiableSet(setOf(valores));
	}

	@SafeVarargs
	public static <T> List<T> listOf(T... valores)
	{
		List<T> col = new ArrayList<T>();
		popula(col, valores);
		return col;
	}

	@SafeVarargs
	public static <T> List<T> listOfNonNull(T... valores)
	{
		List<T> col = new ArrayList<T>();
		populaNaoNulos(col, valores);
		return col;
	}

	@SafeVarargs
	public static <T> List<T> joinedList(Collection<? extends T>... colecoes)
	{
		List<T> lista = new ArrayList<T>();
		for (Collection<? extends T> colecao : colecoes)
		{
			lista.addAll(colecao);
		}
		return lista;
	}

	@SafeVarargs
	public static <T> List<T> joinedList(T[]... arrays)
	{
		List<T> lista = new ArrayList<T>();
		for (T[] a : arrays)
		{
			lista.addAll(Arrays.asList(a));
		}
		return lista;
	}

	public static <T> List<T> safeSubList(List<T> lista, int posicaoInicio, int posicaoFinal)
	{
		int tamanho = lista.size();

		// Clamps the range to the list. For a list of 5, (3, 10) becomes subList(3, 5) and (-2, 2)
		// becomes subList(0, 2). Ranges that are empty or inverted, such as (3, 3), return an
		// immutable empty list.
		if (posicaoInicio >= tamanho || posicaoFinal <= 0 || posicaoInicio >= posicaoFinal) return Collections
			.emptyList();

		posicaoInicio = Math.max(0, posicaoInicio);
		posicaoFinal = Math.min(tamanho, posicaoFinal);

		// The result is a view backed by the list, so changes to one show in the other.
		return lista.subList(posicaoInicio, posicaoFinal);
	}

	/**
	 * Unlike safeSubList, copies elements into a new list. It advances the iterator past the first
	 * posicaoInicio elements and stops early if the collection runs out.
	 */
	public static <T> List<T> subList(Collection<? extends T> colecao, int posicaoInicio,
		int posicaoFinal)
	{
		List<T> lista = new ArrayList<T>();
		Iterator<? extends T> it = colecao.iterator();
		for (int i = 0; i < posicaoInicio && it.hasNext(); i++)
		{
			it.next();
		}

		for (int i = posicaoInicio; i < posicaoFinal && it.hasNext(); i++)
		{
			lista.add(it.next());
		}

		return lista;
	}

	public static <T> List<T> asList(Object o, Class<T> classe)
	{
		if (o == null)
		{
			return null;
		}
		else if (o instanceof Collection)
		{
			// Collections are copied and arrays are listed element by element. Any other object
			// becomes a one-element list after Class.cast, which throws ClassCastException on a
			// type mismatch.
			return new ArrayList<T>((Collection<T>) o);
		}
		else if (o.getClass().isArray())
		{
			return listOf((T[]) o);
		}
		else
		{
			return listOf(classe.cast(o));
		}
	}

	public static <T> List<T> asList(Iterable<T> iterable)
	{
		List<T> lista = new ArrayList<T>();
		for (T t : iterable)
		{
			lista.add(t);
		}
		return lista;
	}

	public static <T> List<T> asList(Iterator<T> iterator)
	{
		List<T> lista = new ArrayList<T>();
		while (iterator.hasNext())
		{
			lista.add(iterator.next());
		}
		return lista;
	}

	public static boolean contemClasse(Collection<?> colecao, Class<?> classe)
	{
		if (colecao == null) return false;

		for (Object o : colecao)
		{
			if (classe.isInstance(o)) return true;
		}
		return false;
	}

	public static <T> T buscaClasse(Collection<?> colecao, Class<T> classe)
	{
		if (colecao == null) return null;

		for (Object o : colecao)
		{
			if (classe.isInstance(o)) return (T) o;
		}
		return null;
	}

	public static int contaClasse(Collection<?> colecao, Class<?> classe)
	{
		int qte = 0;
		if (colecao == null) return qte;

		for (Object o : colecao)
		{
			if (classe.isInstance(o)) qte++;
		}

		return qte;
	}

	/**
	 * Each value seen more than once appears once in the result, so [a, b, a, a] gives {a}. A null
	 * input gives an empty set.
	 */
	public static <T> Set<T> repetidos(Iterable<T> entrada)
	{
		Set<T> existentes = new HashSet<T>();
		Set<T> repetidos = new HashSet<T>();

		if (entrada == null) return repetidos;

		for (T t : entrada)
		{
			if (existentes.contains(t))
			{
				repetidos.add(t);
			}
			else
			{
				existentes.add(t);
			}
		}

		return repetidos;
	}

	public static <F, T> Set<T> repetidos(final Iterable<F> entrada, Function<F, T> funcao)
	{
		// Duplicates are judged on the function's results, so the set holds the repeated keys, not
		// the original elements.
		return repetidos(Iterables.transform(entrada, funcao));
	}

	/**
	 * Local condition type; filtro adapts Guava Predicates to it.
	 */
	public static interface Filtro<T>
	{
		boolean aceita(T objeto);
	}

	public static <T> List<T> filtra(Collection<T> entrada, Predicate<T> predicado)
	{
		return filtra(entrada, filtro(predicado));
	}

	public static <T> List<T> filtra(Collection<T> entrada, Filtro<T> filtro)
	{
		// Sized for the case where every element is accepted, then trimmed to the accepted count.
		ArrayList<T> saida = new ArrayList<T>(entrada.size());

		for (T o : entrada)
		{
			if (filtro.aceita(o)) saida.add(o);
		}

		saida.trimToSize();

		return saida;
	}

	public static <T> List<T> filtra(Collection<T> entrada, SimpleKeyFactory<T> keyFactory,
		T objetoFiltragem)
	{
		return filtra(entrada, new SimpleKeyFactoryFiltro<T>(keyFactory, objetoFiltragem));
	}

	/**
	 * Accepts elements whose factory key equals the key of the reference object. The reference key
	 * is computed once in the constructor; each element's key is computed on every call.
	 */
	private static class SimpleKeyFactoryFiltro<T> implements Filtro<T>
	{
		private SimpleKeyFactory<T> keyFactory;
		private Object chave;

		public SimpleKeyFactoryFiltro(SimpleKeyFactory<T> keyFactory, T objetoFiltragem)
		{
			this.keyFactory = keyFactory;
			this.chave = this.keyFactory.newInstance(objetoFiltragem);
		}

		@Override
		public boolean aceita(T o)
		{
			return chave.equals(keyFactory.newInstance(o));
		}
	}

	public static <T> int conta(Iterable<T> iterable, Predicate<T> predicado)
	{
		return conta(iterable, filtro(predicado));
	}

	public static <T> int conta(Iterable<T> iterable, Filtro<T> filtro)
	{
		int quantidade = 0;
		for (T t : iterable)
		{
			if (filtro.aceita(t)) quantidade++;
		}

		return quantidade;
	}

	public static <F, T> List<T> transforma(Iterable<F> iterable, Function<F, T> funcao)
	{
		ArrayList<T> lista = new ArrayList<T>();
		for (F f : iterable)
		{
			lista.add(funcao.apply(f));
		}
		lista.trimToSize();
		return lista;
	}

	public static <F, T> Collection<T> pluck(Collection<F> entrada, Class<F> tipoElemento,
		Class<T> tipoPropriedade, String nomePropriedade)
	{
		if (entrada == null) return null;

		// Collections2.transform returns a live view, so the getter runs on each access and later
		// changes to entrada show through.
		return Collections2
			.transform(entrada, ClassUtil.getter(tipoElemento, tipoPropriedade, nomePropriedade));
	}

	public static <F, T extends Comparable<T>> List<F> sortedCopy(Iterable<F> entrada,
		Class<F> tipoElemento, Class<T> tipoPropriedade, String nomePropriedade)
	{
		// Sorts a new list by the natural order of the named property, leaving entrada itself
		// unchanged.
		return Ordering.natural()
			.onResultOf(ClassUtil.getter(tipoElemento, tipoPropriedade, nomePropriedade)).sortedCopy(entrada);
	}

	public static <T> T primeiro(Collection<T> colecao)
	{
		return NullUtil.isEmpty(colecao) ? null : colecao.iterator().next();
	}

	public static <T> T primeiro(Iterable<T> colecao, Predicate<T> condicao)
	{
		if (colecao != null)
		{
			for (T t : colecao)
			{
				if (condicao.apply(t)) return t;
			}
		}
		return null;
	}

	public static <T> T ultimo(Collection<T> colecao)
	{
		if (NullUtil.isEmpty(colecao))
		{
			return null;
		}
		else if (colecao instanceof List<?>)
		{
			return ((List<T>) colecao).get(colecao.size() - 1);
		}
		else
		{
			T ultimo = null;
			for (T t : colecao)
			{
				ultimo = t;
			}
			return ultimo;
		}
	}

	public static <T> T anterior(final List<T> lista, final T t)
	{
		if (NullUtil.isEmpty(lista)) return null;
		// indexOf finds the first occurrence. Index 0 and not found (-1) both give null.
		final int idx = lista.indexOf(t);
		return idx < 1 ? null : lista.get(idx - 1);
	}

	public static <T> boolean todos(Iterable<T> colecao, Filtro<T> condicao)
	{
		// A null collection satisfies every condition, as an empty one does.
		if (colecao == null) return true;

		for (T t : colecao)
		{
			if (!condicao.aceita(t)) return false;
		}
		return true;
	}

	public static <T> boolean todos(Iterable<T> colecao, Predicate<T> condicao)
	{
		return todos(colecao, filtro(condicao));
	}

	public static <T> boolean existe(Collection<T> colecao, Filtro<T> condicao)
	{
		// A null collection has no matching element.
		if (colecao == null) return false;

		for (T t : colecao)
		{
			if (condicao.aceita(t)) return true;
		}
		return false;
	}

	public static <T> boolean existe(Collection<T> colecao, Predicate<T> condicao)
	{
		return existe(colecao, filtro(condicao));
	}

	public static <T> int tamanho(Collection<T> colecao)
	{
		return colecao == null ? 0 : colecao.size();
	}

	public static <T> boolean contains(Collection<T> colecao, T objeto)
	{
		return colecao == null ? false : colecao.contains(objeto);
	}

	public static <T> BigDecimal soma(Iterable<T> colecao, Function<T, BigDecimal> funcao)
	{
		BigDecimal total = BigDecimal.ZERO;

		// Function results are added in turn starting from zero, so a null input sums to
		// BigDecimal.ZERO.
		if (colecao == null) return total;

		for (T t : colecao)
		{
			total = total.add(funcao.apply(t));
		}

		return total;
	}

	/**
	 * Sorts the list in place by the named fields in the given order, each later field breaking
	 * ties left by the earlier ones. Null field values sort after non-null ones.
	 */
	public static <T> void ordenaPor(List<T> lista, String... nomesCampos)
	{
		List<Ordering<T>> ordens = new ArrayList<Ordering<T>>(nomesCampos.length);
		for (String nomeCampo : nomesCampos)
		{
			ordens.add(Ordering.natural().nullsLast().<T>onResultOf(ClassUtil.dynamicGetter(nomeCampo)));
		}

		Collections.sort(lista, Ordering.compound(ordens));
	}

	private static <T> Filtro<T> filtro(final Predicate<T> predicado)
	{
		return new Filtro<T>()
		{
			@Override
			public boolean aceita(T objeto)
			{
				return predicado.apply(objeto);
			}
		};
	}
}
