package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */
public interface AtualizaDadosTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends SincronizacaoTelefonia> extends
        FormHelper<Bean, Pojo> {

    /**
     * É responsável por atualizar os dados de telefonia
     * @return navegacao
     */
    String atualizarDados();
    
    /**
     * Atualiza automaticamente os dados de telefonia
     */
    void atualizaDadosAutomatico();
}
