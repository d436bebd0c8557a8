package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.List;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 */
public interface TipoTabelaPrecoTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends TipoTabelaPrecoTelefonia> extends
        FormHelper<Bean, Pojo> {

    /**
     * Este é o método responsável por carregar as tabelas de preço de telefonia da operação.
     * 
     * @param operacaoTelefonia
     *            operação a consultar
     * @return a list of strings
     */
    List<String> carregaTabelasPrecoTelefoniaOperacao(OperacaoTelefonia operacaoTelefonia);
}
