package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Empresa;
import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Propriedades para manutenção em CRUD de empresas. <br><br>
 * 
 */
public interface CadastroEmpresaHelper<Bean extends DialogoManutencaoBean, Pojo extends Empresa> extends CadastroPessoaHelper<Bean, Pojo> {
}
