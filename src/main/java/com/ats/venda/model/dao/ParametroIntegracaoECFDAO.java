/*
 * Declares a Long-keyed data-access contract for ECF integration parameters. Each parameter is
 * looked up by filial plus a parameter name string, or all of a filial's parameters are fetched at
 * once.
 */
package com.ats.venda.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;

import java.util.Collection;
import java.util.Date;

public interface ParametroIntegracaoECFDAO<Pojo extends ParametroIntegracaoECF> extends DAO<Pojo, Long> {

	/**
	 * Returns only the Date for a filial and parameter name, not the parameter itself.
	 */
	Date retornaDataVersionParametroIntegracaoECF(Filial filial, String parametro);

	Pojo buscaParametro(Filial filial, String parametro);

	Collection<Pojo> buscaPorFilial(Filial filial);
}
