package com.ats.venda.view.bean.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

/**
 * Diálogo da digitação de nota fiscal de saída: a nota digitada é gravada pela fachada
 * (gravaDigitacao), na inclusão e na alteração.
 */
public class DigitacaoEmissaoNfDialogoManutencaoBean<Pojo extends DigitacaoEmissaoNF>
        extends GenericDialogoManutencaoBean<Pojo, DigitacaoEmissaoNfCadastroFacade<Pojo>,
        FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 1L;

    @Override
    public String executarInclusao() {
        gravaDigitacao();
        limpa();
        return DESTINO_CONFIRMACAO_INCLUSAO;
    }

    @Override
    public String executarAlteracao() {
        gravaDigitacao();
        return DESTINO_CONFIRMACAO_ALTERACAO;
    }

    private void gravaDigitacao() {
        getHelper().processaParaGravacao();
        getFacade().gravaDigitacao(getPojo());
        registraOperacao();
        notificaAutoSave();
    }
}
