package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "unchecked", "varargs" })
public class NullUtil {

	private NullUtil() {
	}

	public static boolean booleanNotNull(final Boolean bool, final boolean def) {
		return bool == null ? def : bool;
	}

	public static boolean booleanNotNull(final Boolean bool) {
		return booleanNotNull(bool, false);
	}

	public static String stringNotNull(final String string) {
		String str = string;
		if (str == null) {
			str = "";
		}
		return str;
	}

	public static String stringNotNull(final Object object) {
		Object obj = object;
		if (obj == null) {
			obj = "";
		}
		// A non-null argument is converted through its own toString.
		return obj.toString();
	}

	public static Integer integerNotNull(final Integer i) {
		return integerNotNull(i, 0);
	}

	public static Integer integerNotNull(final Integer i, final int defaultValue) {
		return i == null ? defaultValue : i;
	}

	public static Long longNotNull(final Long i) {
		Long lon = i;
		if (lon == null) {
			lon = 0L;
		}
		return lon;
	}

	public static Double doubleNotNull(final Number d) {
		return d == null ? 0.0 : d.doubleValue();
	}

	/**
	 * Se <code>d</code> for <code>null</code>, retorna <code>padrao</code>.
	 * 
	 * @param d
	 * @param padrao
	 * @return
	 */
	public static Double doubleNotNull(final Number d, final double padrao) {
		return d == null ? padrao : d.doubleValue();
	}

	public static BigDecimal bigDecimalNotNull(final BigDecimal d) {
		BigDecimal bdec = d;
		if (bdec == null) {
			// valueOf(0.0) has scale 1, so equals(BigDecimal.ZERO) is false while compareTo gives
			// 0.
			bdec = BigDecimal.valueOf(0.0);
		}
		return bdec;
	}

	public static BigInteger bigIntegerNotNull(final BigInteger d) {
		BigInteger big = d;
		if (big == null) {
			big = BigInteger.valueOf(0);
		}
		return big;
	}

	public static <T> Collection<T> collectionNotNull(final Collection<T> collection) {
		Collection<T> col = collection;
		// Each null input gets a new mutable collection. Elements added to it are not seen by
		// whoever held the null reference.
		if (col == null) {
			col = new ArrayList<T>();
		}
		return col;
	}

	public static <T> List<T> listNotNull(final List<T> list) {
		List<T> lis = list;
		if (lis == null) {
			lis = new ArrayList<T>();
		}
		return lis;
	}

	public static <T> Set<T> setNotNull(final Set<T> set) {
		Set<T> hashSet = set;
		if (hashSet == null) {
			hashSet = new HashSet<T>();
		}
		return hashSet;
	}

	// Only the null case yields an unmodifiable empty list. A non-null list is returned as the
	// same instance, still mutable if it was.
	public static <T> List<T> immutableListNotNull(final List<T> list) {
		if (list == null) {
			return Collections.emptyList();
		} else {
			return list;
		}
	}

	public static <T> T notNull(final T t, final String mensagem) {
		if (t == null) {
			// This throws ValidationException with the given message, unlike checa, which throws
			// IllegalStateException.
			throw new ValidationException(mensagem);
		}
		return t;
	}

	/**
	 * Retorna <code>true</code> se <code>s</code> for <code>null</code>, vazia ou só com espaços.
	 */
	public static boolean isEmpty(final String s) {
		// Blank input counts as empty. Trim drops all characters up to and including space.
		return s == null || "".equals(s.trim());
	}

	/**
	 * Identifica se a coleção está vazia (nula ou sem elementos)
	 * 
	 * @param col
	 * @return
	 */
	public static boolean isEmpty(final Collection<?> col) {
		return col == null || col.isEmpty();
	}

	/**
	 * Identifica se o iterable está vazio (nulo ou sem elementos).
	 * <p>
	 * Este método oferece o mesmo comportamento do método <code>isEmpty(Collection)</code>, mas como <strong>parâmetro</strong> um <b>Iterable</b>.
	 * </p>
	 * 
	 * @param col
	 * @return
	 */
	public static boolean isEmpty(final Iterable<?> col) {
		return col == null || Iterables.isEmpty(col);
	}

	public static boolean isEmpty(final Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(final Map<?, ?> mapa) {
		return mapa == null || mapa.isEmpty();
	}

	public static int length(final Collection<?> colecao) {
		return colecao == null ? 0 : colecao.size();
	}

	public static int length(final Object[] array) {
		return array == null ? 0 : array.length;
	}

	public static int length(final String string) {
		return string == null ? 0 : string.length();
	}

	/**
	 * Retorna o primeiro valor não nulo, ou <code>null</code> se todos forem nulos.
	 * 
	 * @param valores
	 * @return
	 */
	@SafeVarargs
	public static <T> T coalesce(final T... valores) {
		// Returns at the first non-null value. An empty call returns null.
		for (final T t : valores) {
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Compara dois objetos fazendo as verificações de nulos de maneira adequada.<br>
	 * Se <code>A</code> e <code>B</code> forem nulos retorna <code>true</code>.<br>
	 * Se apenas um dos dois for nulo retorna <code>false</code>.
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public static boolean nullEquals(final Object a, final Object b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		return a.equals(b);
	}

	/**
	 * Compara dois objetos fazendo as verificações de nulos de maneira adequada.<br>
	 * Se <code>A</code> e <code>B</code> forem nulos retorna <code>true</code>.<br>
	 * Se apenas um dos dois for nulo retorna <code>false</code>.<br>
	 * Caso contrário, <code>null</code>.
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public static Boolean meioNulo(final Object a, final Object b) {
		// A null result means both are non-null and still need comparing. Unboxing it straight
		// into a boolean throws NullPointerException.
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		return null;
	}

	/**
	 * Método para encurtar a comum checagem de nulidades.
	 * 
	 * @param descricao
	 */
	public static <T> T checa(final T t, final String descricao) {
		if (t == null) {
			throw new IllegalStateException(new StringBuilder("O valor de ").append(descricao)
					.append(" está nulo em um momento onde ele não deveria estar.").toString());
		}
		return t;
	}

	/**
	 * Compara dois objetos considerando nulos: iguais se ambos forem nulos ou se forem equivalentes.
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	public static boolean equals(final Object o1, final Object o2) {
		// The XOR is true when exactly one side is null. Past it both are null or both are
		// non-null, and o1 != o2 short-circuits the null case, so o1.equals is never reached with
		// o1 null.
		if ((o1 == null) ^ (o2 == null)) {
			return false;
		}
		if (o1 != o2 && !o1.equals(o2)) {
			return false;
		}
		return true;
	}

	public static boolean nenhumNulo(final Object... objects) {
		// With no arguments this returns true.
		for (final Object object : objects) {
			if (object == null) {
				return false;
			}
		}
		return true;
	}
}
