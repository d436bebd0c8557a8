package com.ats.telefonia.view.helper;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */

public interface ServicoTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends Servico> extends
        FormHelper<Bean, Pojo> {

    Collection<SelectItem> getServicoPacote();
    
    Collection<SelectItem> getServicoPacoteCodigo();

    /**
     * Active services come as two separate lists, a plain one and a Selecione variant.
     */
    Collection<SelectItem> getListaServicoTelefoniaAtivo();
    
    Collection<SelectItem> getListaServicoTelefoniaAtivoSelecione();
}
