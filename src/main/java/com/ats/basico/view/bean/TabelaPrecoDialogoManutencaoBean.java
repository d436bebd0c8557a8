package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * <b>Projeto ATS</b> <br>
 * 
 * 
 */
public interface TabelaPrecoDialogoManutencaoBean<Pojo extends TabelaPreco> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>>{

}
