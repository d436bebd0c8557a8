/*
 * Requires a product location entry to have both a location and a stock-withdrawal priority.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

public class LocalizacaoProdutoValidationService<Pojo extends LocalizacaoProduto> extends AbstractValidationService<Pojo> {

    private static final long serialVersionUID = -7440193907913662217L;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // Stops at the first missing field, so each call adds at most one error; when both fields
        // are missing, only the location message appears.
        if (pojo.getLocalizacao() == null) {
            msg.adicionarErro("O preenchimento do campo localização é obrigatório.");
            return false;

        } else if (pojo.getPrioridadeBaixaEstoque() == null) {
            msg.adicionarErro("O preenchimento do campo prioridade bx. estoque é obrigatório.");
            return false;
        }
        return true;
    }
}
