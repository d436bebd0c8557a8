package com.ats.basico.facade;

import com.ats.basico.model.pojo.Unidade;

/**
 * Interface que contem a assinatura dos métodos para pesquisa da Unidades
 *
 * @see Unidade
 */
public interface UnidadePesquisaFacade<Pojo extends Unidade> {


    /**
     * Same signature as UnidadeFacade.verificaUtilizacaoDaUnidade, but declared with no
     * transaction annotation.
     */
    boolean verificaUtilizacaoDaUnidade(Pojo pojo);
}
