/*
 * Declares one query that turns a SaldoGeralContasFilter into a list of Detalhamento rows, a type
 * bound recursively to MestreDetalhe over SaldoGeralContasGeneric and itself.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public interface SaldoGeralContasService<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> {

    public List<Detalhamento> retornaListaSaldoGeralContas(SaldoGeralContasFilter filter);
   
    
}
