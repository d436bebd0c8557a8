/*
 * Joins the validation and default-value contracts and adds validaTotal, which checks a collection
 * of allocations against a document total and reports into a message list.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public interface RateioCentroCustoService<Pojo extends RateioCentroCusto> extends ValidationService<Pojo>, DefaultValueService<Pojo> {
	
	public boolean validaTotal(Collection<Pojo> rateios, Double totalDocumento, String descricao, ListaMensagens listaMsg);
	
}
