package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Propriedades para manutenção em CRUD de profissionais. <br><br>
 * 
 */
public interface CadastroProfissionalHelper<Bean extends DialogoManutencaoBean, Pojo extends Profissional> extends CadastroPessoaHelper<Bean, Pojo> {
}
