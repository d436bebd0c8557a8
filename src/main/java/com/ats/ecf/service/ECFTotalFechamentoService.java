/*
 * Declares closing-total calculation from closing data; the overload also takes one payment form,
 * passed as pular.
 */
package com.ats.ecf.service;

import com.ats.ecf.facade.ECFTotalFechamento;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosEncerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

public interface ECFTotalFechamentoService {
    public ECFTotalFechamento calculaTotais(ECFDadosEncerramento dadosEncerramento);

    public ECFTotalFechamento calculaTotais(ECFDadosEncerramento dadosEncerramento, FormaPagamentoPedido pular);
}
