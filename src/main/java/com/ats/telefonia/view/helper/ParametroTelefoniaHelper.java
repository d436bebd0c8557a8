package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */

public interface ParametroTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends SincronizacaoTelefonia> extends
        FormHelper<Bean, Pojo> {

    /**
     * Selection is a String array, so several rotinas can be held at once.
     */
    String[] getSelecaoRotina();

    void setSelecaoRotina(String[] selecaoRotina);

    /**
     * Este é o método responsável por trazer a lista de SelectItem para Rotina.
     * 
     * @return lista de SelectItem das rotinas
     */

    Collection<SelectItem> getListaRotina();

    /**
     * Returns a String, as atualizarDados does in AtualizaDadosTelefoniaHelper.
     */
    String atualizarParametro();

}
