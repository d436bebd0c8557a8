package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */

public interface PlanoTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends PlanoTelefonia> extends
        FormHelper<Bean, Pojo> {

    /**
     * Retorna lista do objeto de SelectItem com os planos ativos
     * 
     * @return Collection<SelectItem>
     */
    Collection<SelectItem> getPlanoTelefoniaAtivo();
    
    /**
     * Retorna lista do objeto de SelectItem com os planos ativos
     * 
     * @return Collection<SelectItem>
     */
    Collection<SelectItem> getPlanoTelefoniaAtivoSelecione();
}
