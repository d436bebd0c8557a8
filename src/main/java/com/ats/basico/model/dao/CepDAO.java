/*
 * Declares one CEP query beyond the generic DAO: lookup by CEP number.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.dao.DAO;

/**
 * Consultas de CEPs.
 */
public interface CepDAO<Pojo extends Cep> extends DAO<Pojo, Long> {

	Pojo buscaPorNumeroCep(String numero);
}
