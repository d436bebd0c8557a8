package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Propriedades para manutenção em CRUD para sub-pessoas como transportadoras e
 * fornecedores. <br><br>
 * 
 */
public interface CadastroFornecedorHelper<Bean extends DialogoManutencaoBean, Pojo extends Fornecedor> extends CadastroPessoaHelper<Bean, Pojo> {
}
