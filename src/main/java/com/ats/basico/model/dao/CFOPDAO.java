/*
 * Declares the CFOP queries: lists by direction and by inside-state, outside-state or abroad
 * scope, a repeated-code check on a CFOP, and lookup by its code.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.dao.DAO;
import java.util.Collection;

/**
 * Consultas de CFOPs.
 */
public interface CFOPDAO<Pojo extends CFOP> extends DAO<Pojo, Long> {

	Collection<Pojo> listaCFOPsSaidaDentroEstado();

	Collection<Pojo> listaCFOPsSaidaForaEstado();

	Collection<Pojo> listaCFOPsSaidaExterior();

	Collection<Pojo> listaCFOPsEntradaDentroEstado();

	Collection<Pojo> listaCFOPsEntradaForaEstado();

	Boolean isCFOPRepetido(Pojo pojo);

	CFOP buscaPeloCFOP(String cfop);
}
