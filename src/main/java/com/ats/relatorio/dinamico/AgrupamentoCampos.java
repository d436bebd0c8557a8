/*
 * Groups report fields under one numeric level, with the super-titles that span them.
 */
package com.ats.relatorio.dinamico;

import java.io.Serializable;
import java.util.Collection;

public interface AgrupamentoCampos extends Serializable, Comparable {
	Integer getNivel();

	Collection<CampoLayout> getCampos();

	Collection<SuperTituloCampoLayout> getSuperTitulos();
}
