/*
 * Declares two queries: whether any CobrancaBancaria references a given parameter, and which
 * distinct banks have parameters.
 */
package com.ats.cobrancaeletronica.model.dao;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ParametroCobrancaDAO<Pojo extends ParametroCobranca> extends
		DAO<Pojo, Long> {

	public Boolean verificaParametroCobrancaJaUtilizado(ParametroCobranca modalidade);
	
	public List<Banco> listaBancosComParametro();

}
