/*
 * Combines the framework BO and display BO for price observations, and adds two validation checks
 * that take a Pojo and return a boolean.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;

public interface ObservacaoPriceBO<Pojo extends ObservacaoPrice> extends BO<Pojo>, ExibicaoBO<Pojo>{

	boolean valida(Pojo pojo);
	
	boolean validaObservacao(Pojo pojo);
}
