/*
 * Colaborador form helper that adds nothing to the inherited person-form behaviour beyond fixing
 * its type parameters.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Colaborador;
import com.ats.basico.view.helper.CadastroColaboradorHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class CadastroColaboradorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Colaborador>
		extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroColaboradorHelper<Bean, Pojo> {
}
