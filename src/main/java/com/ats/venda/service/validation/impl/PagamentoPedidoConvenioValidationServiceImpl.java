/*
 * Validates a payment by agreement. It stamps the agreement date from the closing document, checks
 * the card brand, value, registration, member name and the blocked flag with ValidationDSL, and
 * then runs the base checks. The payment description has the agreement name appended.
 */
package com.ats.venda.service.validation.impl;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;

public class PagamentoPedidoConvenioValidationServiceImpl<Pojo extends PagamentoPedidoConvenio> extends FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final long serialVersionUID = -6518767134309200181L;

    /*=========================================================
     * Métodos de CollectionValidationService
     *========================================================*/

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {

        // The date is copied only when a closing document exists, so otherwise the agreement keeps
        // its existing date.
        if (pojo.getEncerramento() != null) {
            pojo.getConvenio().setData(pojo.getEncerramento().getDataEncerramento());
        }

        // Valida os atributos do convenio
        new ValidationDSL()
            .naoNulo("Bandeira do convênio", pojo.getConvenio().getConvenio())
            .maiorQueZero("Valor pago para o convênio", pojo.getValor())
            .naoVazio("Matrícula do convênio", pojo.getConvenio().getMatricula())
            .naoVazio("Nome do conveniado", pojo.getConvenio().getConveniado())
            .valida()

            .falso("Este convênio encontra-se bloqueado no cadastro.", pojo.getConvenio().getConvenio().getBloqueado())
            .valida();

        // The returned boolean comes only from the base checks, because the DSL checks above are
        // not given the ListaMensagens.
        return super.valida(pojo, descricao, msg);
    }

    @Override
    public String descreveFormaPagamento(Pojo pojo) {
        String desc = super.descreveFormaPagamento(pojo);
        // The name is appended only when both the agreement record and its ConvenioFinanceiro are
        // present. For example, label L and name N give "L N".
        if (pojo.getConvenio() != null && pojo.getConvenio().getConvenio() != null) {
            ConvenioFinanceiro convenio = pojo.getConvenio().getConvenio();
            desc = new StringBuilder(String.valueOf(desc)).append(" ").append(convenio.getNome()).toString();
        }
        return desc;
    }

}
