package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Colaborador;
import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Propriedades para manutenção em CRUD para sub-pessoas como vendedores e
 * representantes. <br><br>
 * 
 */
public interface CadastroColaboradorHelper<Bean extends DialogoManutencaoBean, Pojo extends Colaborador> extends CadastroPessoaHelper<Bean, Pojo> {
}
