/*
 * Declares the business contract for billing parameters, adding to the generic BOs a query for the
 * banks that have parameters.
 */
package com.ats.cobrancaeletronica.model.bo;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface ParametroCobrancaBO<Pojo extends ParametroCobranca> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Returns Banco entries rather than parameter records.
	 */
	List<Banco> listaBancosComParametro();
	
}
