/*
 * Declares one save call for ExtratoPriceReembolso records, without extending the framework BO.
 */
package com.ats.telefonia.model.bo;

import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

public interface ExtratoPriceReembolsoBO<Pojo extends ExtratoPriceReembolso> {

	void salvaConfiguracao(Pojo pojo);
}
