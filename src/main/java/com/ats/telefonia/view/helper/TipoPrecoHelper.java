package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

/**
 * Classes que implementarem esta interface obrigatoriamente possuem POJO, Dialogo através do méstodo setBean de FormHelper
 * 
 * @see FormHelper
 * 
 */

public interface TipoPrecoHelper<Bean extends DialogoManutencaoBean, Pojo extends TipoPreco> extends FormHelper<Bean, Pojo> {

}
