package com.ats.framework.util;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Uma implementação de {@link Set} que utiliza também
 * de {@link IdentityHashMap} para diferenciar elementos através
 * do operador {@code ==}, ou seja, dois objetos podem ser 
 * diferentes dentro desta coleção mesmo que {@code equals(Object)} 
 * retorne TRUE. 
 * 
 * @see IdentityHashMap
 * @param <T> O tipo de objeto na coleção.
 */
public class IdentityHashSet<T> implements Set<T> {

	/** 
	 * Utiliza de um mapa para armazenar a coleção dos objetos.
	 * Os objetos são colocados como chaves e ao mesmo tempo
	 * como valores. */
	private Map<T, T> mapa = new IdentityHashMap<T, T>();

	/* (non-Javadoc)
	 * @see java.util.Set#add(java.lang.Object)
	 */
	public boolean add(T o) {
		// Verifica se o mesmo objeto já está no mapa
		if (mapa.containsKey(o)) {
			// Only the very same instance is rejected; an equal but distinct object is stored as a
			// separate element.
			return false;
		}
		
		// Coloca com chave e com valor 
		mapa.put(o, o);
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#addAll(java.util.Collection)
	 */
	public boolean addAll(Collection<? extends T> col) {
		// Loop
		boolean ok = false;
		for (T o : col) {
			// |= keeps going over every element; the result is true if at least one was new.
			ok |= add(o);
		}
		return ok;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#clear()
	 */
	public void clear() {
		// Delega
		mapa.clear();
	}

	/* (non-Javadoc)
	 * @see java.util.Set#contains(java.lang.Object)
	 */
	public boolean contains(Object o) {
		// Delega para o mapa
		return mapa.containsKey(o);
	}

	/* (non-Javadoc)
	 * @see java.util.Set#containsAll(java.util.Collection)
	 */
	public boolean containsAll(Collection<?> col) {
		// Loop
		for (Object o : col) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#isEmpty()
	 */
	public boolean isEmpty() {
		// Delega
		return mapa.isEmpty();
	}

	/* (non-Javadoc)
	 * @see java.util.Set#iterator()
	 */
	public Iterator<T> iterator() {
		// Delega
		return mapa.keySet().iterator();
	}

	/* (non-Javadoc)
	 * @see java.util.Set#remove(java.lang.Object)
	 */
	public boolean remove(Object o) {
		// Guarded return
		if (!contains(o)) {
			return false;
		}
		
		// Remove
		mapa.remove(o);
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#removeAll(java.util.Collection)
	 */
	public boolean removeAll(Collection<?> col) {
		// Loop
		boolean ok = false;
		for (Object o : col) {
			// Removal is by identity, so an equal but distinct object in col removes nothing.
			ok |= remove(o);
		}
		
		return ok;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#retainAll(java.util.Collection)
	 */
	public boolean retainAll(Collection<?> col) {
		// Loop
		boolean ok = false;
		// Iterates over a snapshot so removals do not disturb a live key-set iterator.
		for (Object o : toArray()) {
			// Whether an element is kept depends on col's own contains, which for ordinary
			// collections uses equals rather than identity.
			if (!col.contains(o)) {
				// Não pode ser retido
				remove(o);
				ok = true;
			}
		}
		
		return ok;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#size()
	 */
	public int size() {
		return mapa.size();
	}

	/* (non-Javadoc)
	 * @see java.util.Set#toArray()
	 */
	public Object[] toArray() {
		// IdentityHashMap gives no particular iteration order.
		return mapa.keySet().toArray();
	}

	/* (non-Javadoc)
	 * @see java.util.Set#toArray(T[])
	 */
	public <T> T[] toArray(T[] array) {
		return mapa.keySet().toArray(array);
	}
}
