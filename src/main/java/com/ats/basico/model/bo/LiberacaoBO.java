/*
 * Extends the generic BO and display contracts for Liberacao with completion from a confirmation
 * message, lookup by link string, and saving of a cancellation.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.MensagensConfirmacao;

public interface LiberacaoBO<Pojo extends Liberacao> extends BO<Pojo>, ExibicaoBO<Pojo> {

    void completaPreenchimento(Pojo liberacao, MensagensConfirmacao.DescricaoMensagem mensagem);

    Pojo buscaPorLink(String link);

    /**
     * Takes the base Liberacao type rather than Pojo.
     */
    void salvaCancelamento(Liberacao liberacao);
}
