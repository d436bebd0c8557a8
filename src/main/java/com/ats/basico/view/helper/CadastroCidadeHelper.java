package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Helper para manutenção em CRUD de cidades. <br><br>
 * 
 */
public interface CadastroCidadeHelper<Bean extends DialogoManutencaoBean, Pojo extends Cidade> extends FormHelper<Bean, Pojo> {
}
