/*
 * Supplies DRE data rows for a filter, with the same signature as DreService.listaDados.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;

import java.util.List;

public interface FonteDadosDRE {

	List<DadoDRE> dadosDRE(DreFilter filtro);
}
