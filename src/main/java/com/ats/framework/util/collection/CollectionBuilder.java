/*
 * Collects items in insertion order through chained add calls and exposes them as a list or as a
 * set.
 */
package com.ats.framework.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionBuilder<T>
{
	private List<T> lista = new ArrayList<T>();
	
	public CollectionBuilder<T> add(T t)
	{
		lista.add(t);
		return this;
	}
	
	public CollectionBuilder<T> addAll(T... itens)
	{
		lista.addAll(Arrays.asList(itens));
		return this;
	}
	
	public CollectionBuilder<T> addAll(Collection<T> itens)
	{
		lista.addAll(itens);
		return this;
	}
	
	public List<T> asList()
	{
		// Returns the internal list itself, so later adds through the builder show up in it.
		return lista;
	}
	
	public Set<T> asSet()
	{
		// Copies into a LinkedHashSet, which keeps first-occurrence order and drops duplicates.
		return new LinkedHashSet<T>(lista);
	}
}
