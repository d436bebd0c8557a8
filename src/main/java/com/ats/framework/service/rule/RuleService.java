package com.ats.framework.service.rule;

import java.util.Collection;
import java.util.Map;

/**
 * Serviço de regras: compila as fontes das regras e as executa sobre dados.
 * 
 * @param <T>
 *            Tipo dos resultados da execução.
 */
public interface RuleService<T> {

	/**
	 * Regras compiladas, prontas para execução.
	 */
	interface Regra {
	}

	/**
	 * @param fontes
	 *            O conteúdo de cada fonte, pelo nome.
	 */
	Regra compila(Map<String, String> fontes);

	/**
	 * Executa as regras a partir da chamada informada, com os dados disponíveis às regras pelos
	 * nomes do mapa.
	 */
	Collection<T> executa(Regra regra, String chamada, Map<String, Object> dados);
}
