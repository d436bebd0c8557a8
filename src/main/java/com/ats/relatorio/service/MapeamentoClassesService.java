/*
 * Looks up mapped class names and their properties. It lists, filters and converts between full
 * and abbreviated names, and its Serializable contract lets implementations be held in serialized
 * state.
 */
package com.ats.relatorio.service;

import java.io.Serializable;
import java.util.Collection;

public interface MapeamentoClassesService extends Serializable {

	Collection<String> listaClassesMapeadas();

	Collection<String> listaClassesAbreviadas();

	Collection<String> listaClassesSemelhantes(String filtro);

	String nomeCompletoClasse(String abrev);

	String nomeAbreviadoClasse(String nome);

	Collection<String> listaPropriedadesClasse(String nome);

	Collection<String> listaPropriedadesClasse(String nome, String filtro);

}
