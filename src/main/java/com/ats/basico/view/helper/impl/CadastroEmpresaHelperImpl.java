/*
 * Company form helper with no members of its own, taking all behavior from
 * CadastroPessoaHelperImpl typed to Empresa.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.view.helper.CadastroEmpresaHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class CadastroEmpresaHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Empresa> extends
		CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroEmpresaHelper<Bean, Pojo> {
	
	
}
