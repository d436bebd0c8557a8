/*
 * Generic contract over one payment-form type: add a form into a closing total, validate it
 * against closing data (may throw ValidationException), describe it as text, save it and report
 * its TipoFormaPagamento.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.auxiliar.ECFDadosEncerramento;
import com.ats.ecf.model.pojo.auxiliar.ECFTotalFechamentoImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;

public interface ECFFormaPagamentoService<Forma extends FormaPagamentoPedido> {
    void totaliza(ECFTotalFechamentoImpl totalFechamento, Forma formaPagamento);

    void valida(ECFDadosEncerramento dadosEncerramento, Forma formaPagamento) throws ValidationException;

    String descreve(Forma formaPagamento);

    void salva(Forma formaPagamento);

    TipoFormaPagamento getTipoFormaPagamento(Forma formaPagamento);
}
