package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

/**
 * Facade de pesquisa de abertura de caixa.
 *
 * @param <Pojo> Tipo da abertura de caixa
 * @param <Filtro> Tipo do filtro da abertura de caixa
 */
public interface AberturaCaixaPesquisaFacade<Pojo extends AberturaCaixa, Filtro extends SearchFilter>
        extends PesquisaLuceneFacade<Pojo, Filtro> {

    /**
     * Valida se existe alguma movimentação operacional vinculada ao caixa aberto.
     *
     * @param aberturaCaixa Abertura de caixa a ser excluída.
     */
    void possuiMovimento(Pojo aberturaCaixa);

    /**
     * Valida se os parâmetros de abertura de caixa foram devidamente configurados.
     * <br/>E verifica se NÃO está gerenciando o caixa via NF-e.
     */
    void validaParametrosConfigurados();
}
