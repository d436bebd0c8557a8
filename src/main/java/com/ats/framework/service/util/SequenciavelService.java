package com.ats.framework.service.util;

import com.ats.framework.model.pojo.Sequenciavel;

import java.util.Collection;

/**
 * T may be a Sequenciavel of any parameter. All three methods return nothing and work on the given
 * elements in place, so callers read the results from the collection.
 */
public interface SequenciavelService<T extends Sequenciavel<? extends Object>> {

	/**
	 * Completa uma lista de {@link Sequenciavel}s de tal maneira a que cada um
	 * tenha seu número sequência preenchido.
	 * 
	 * @param sequenciaveis
	 */
	public void completa(Collection<T> sequenciaveis);

	/**
	 * Atualiza o número de sequência de uma lista de elementos para que seja
	 * possível preencher uma lista positiva de forma contínua contando alguns
	 * elementos ainda não preenchidos
	 * 
	 * @param sequenciaveis
	 */
	public void reconstroi(Collection<T> sequenciaveis);

	/**
	 * Ordena e preenche uma lista de sequenciáveis, se colocando os que não tem
	 * ordem no fim e reconstroindo a seqüência.
	 * 
	 * @param sequenciaveis
	 */
	public void ordenaReconstroi(Collection<T> sequenciaveis);

}
