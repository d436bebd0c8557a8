package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */
public interface OperacaoTelefoniaHelper<Bean extends DialogoManutencaoBean, Pojo extends OperacaoTelefonia> extends
        FormHelper<Bean, Pojo> {

}
