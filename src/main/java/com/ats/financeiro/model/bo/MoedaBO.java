/*
 * Business-object contract for Moeda that adds a lookup returning the default Pojo.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.BO;

public interface MoedaBO<Pojo extends Moeda> extends BO<Pojo> {

	Pojo moedaDefault();

}
