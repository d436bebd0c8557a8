/*
 * Validates one installment of a payment condition and writes its errors, each prefixed with an
 * optional description, into a list supplied by the caller. It returns whether this installment
 * passed.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.service.ParcelaCondicaoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class ParcelaCondicaoServiceImpl<Pojo extends ParcelaCondicao> extends AbstractValidationService<Pojo>
        implements ParcelaCondicaoService<Pojo> {

    private static final long serialVersionUID = -7676809972779010642L;

    @Override
    public boolean valida(final Pojo pojo, final String descricao, final ListaMensagens msg) {

        boolean semErros = true;
        // A description that NullUtil treats as empty gives no prefix; otherwise it is trimmed and
        // followed by a colon, so " Parcela 1 " becomes "Parcela 1: ".
        String prefixoDescricao = NullUtil.stringNotNull(descricao);

        if (!NullUtil.isEmpty(prefixoDescricao))
            prefixoDescricao = prefixoDescricao.trim() + ": ";

        // Zero days is accepted; only negative values fail.
        if (pojo.getDias() < 0) {
            msg.adicionarErro(prefixoDescricao + "Número de  dias de prazo não pode ser menor que zero.");
            semErros = false;
        }

        // Percentual must lie in (0, 100]: 0 and -5 fail with the first message, 100 passes, and
        // 100.5 fails with the second.
        if (pojo.getPercentual() <= 0) {
            msg.adicionarErro(prefixoDescricao + "Percentual não pode ser menor ou igual a zero.");
            semErros = false;
        } else if (pojo.getPercentual() > 100) {
            msg.adicionarErro(prefixoDescricao + "Percentual não pode ser maior que cem.");
            semErros = false;
        }

        // The whole list is handed over, including messages the caller added earlier, while
        // semErros reflects only this installment's checks.
        ValidationUtil.trataMensagens(msg);

        return semErros;
    }

    @Override
    public void preencheValoresDefault(final Pojo arg0) {
        /*
         *  Implementação default não faz nada.
         */
    }
}
