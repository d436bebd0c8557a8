/*
 * Declares a Lucene-backed search over outbound operations with the generic search filter, plus
 * three void checks on a given operation.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * The filter type is fixed to SearchFilter, so only the operation type is left open.
 */
public interface OperacaoSaidaPesquisaFacade<Pojo extends OperacaoSaida>
        extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    public void isOperacaoVendaDiretaECF(Pojo pojo);

    public void isOperacaoDavPreVenda(Pojo pojo);

    public void isOperacaoNFCe(Pojo pojo);
}
