/*
 * Static array helpers covering typed conversion from collections, filtering and concatenation,
 * plus index access that returns null instead of throwing for null, empty or short arrays.
 */
package com.ats.framework.util.collection;

import com.google.common.base.Predicate;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class ArrayUtil
{
	private ArrayUtil()
	{
	}
	
	public static <T> T[] toArray(Collection<? extends T> collection, Class<T> classe) {
		// Allocates an array of exactly the collection's size with the given component type, so
		// toArray fills it in place instead of returning an Object[].
		return collection.toArray((T[]) Array.newInstance(classe, collection.size()));
	}

	public static <T> T[] filter(T[] original, Predicate<T> condicao)
	{
		List<T> colecao = CollectionUtil.filtra(Arrays.asList(original), condicao);
		// Uses the original array's runtime component type, so filtering a String[] returns a
		// String[].
		return toArray(colecao, (Class<T>) original.getClass().getComponentType());
	}

	public static <T> T[] concat(T[]... arrays)
	{
		// With a single argument the same array instance is returned. Otherwise each addAll call
		// builds a new array.
		Object[] retorno = arrays[0];
		for (int i = 1; i < arrays.length; i++)
		{
			retorno = ArrayUtils.addAll(retorno, arrays[i]);
		}
		return (T[]) retorno;
	}

	public static <T> T primeiro(T[] array)
	{
		return array == null || array.length == 0 ? null : array[0];
	}

	public static <T> T ultimo(T[] array)
	{
		return array == null || array.length == 0 ? null : array[array.length - 1];
	}
	
	public static <T> T position(T[] array, int position)
	{
		// Positions past the end yield null; for example, length 3 with position 3.
		return array == null || array.length == 0 || array.length - 1 < position ? null
			: array[position];
	}
}
