/*
 * Declares the registration contract for outbound operations, adding three void checks on an
 * operation and one argument-free lookup.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.CadastroFacade;

/**
 * Interface base dos métodos de cadastro
 */
public interface OperacaoSaidaCadastroFacade<Pojo extends OperacaoSaida> extends CadastroFacade<Pojo> {

    public void isOperacaoVendaDiretaECF(Pojo pojo);

    public void isOperacaoDavPreVenda(Pojo pojo);

    public void isOperacaoNFCe(Pojo pojo);

    /**
     * Takes no argument, so the implementation alone chooses which operation to return.
     */
    public Pojo buscaOperacaoPedidoDevolucao();
}
