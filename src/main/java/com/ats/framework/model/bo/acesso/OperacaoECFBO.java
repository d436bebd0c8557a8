/*
 * Declares a query for the active ECF operations.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface OperacaoECFBO<Pojo extends OperacaoECF> extends BO<Pojo> {

	public List<Pojo> buscaOperacoesECFAtivas();
	

}
