/*
 * Checks the element types of a collection. initialize stores the annotation, and isValid reads
 * classeItem from it for each element.
 */
package com.ats.framework.service.validation.hibernate;

import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.util.Collection;

import org.hibernate.validator.Validator;

public class ColecaoValidaValidator implements Validator<ColecaoValida> {

	ColecaoValida annotation;
	
	@Override
	public void initialize(ColecaoValida annotation) {
		this.annotation = annotation;
	}

	@Override
	public boolean isValid(Object o) {
		// A null collection passes, but a value that is not a collection throws instead of
		// returning false.
		if (o == null) return true;
		if (!(o instanceof Collection<?>))
			throw new ClassCastException("O valor do campo não é uma coleção: " + o.getClass());
		
		Collection<?> colecao = (Collection<?>) o;

		for (Object item : colecao) {
			// Null elements are skipped, so a collection holding only nulls passes.
			if (item == null) continue;
			
			if (!annotation.classeItem().isInstance(item))
				throw new ClassCastException("Um dos elementos da coleção pertence a um tipo inválido. " +
						"Esperado: " + annotation.classeItem().getName() +
						" Encontrado: " + item.getClass().getName());	
		}
		
		// Reached only when every element matched, so the method never returns false.
		return true;
	}
}
