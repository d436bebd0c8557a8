package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */
public interface PromocaoHelper<Bean extends DialogoManutencaoBean, Pojo extends PromocaoTelefonia> extends FormHelper<Bean, Pojo> {

}
