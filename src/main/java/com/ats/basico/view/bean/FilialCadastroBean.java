package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * <b>Projeto ATS</b> <br>
 * 
 * Interface para o fornecedor CRUD do POJO Filial.
 * 
 * 
 */
public interface FilialCadastroBean<Pojo extends Filial> extends
	StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

}
