/*
 * Extends the framework master-detail helper with a FichaCadastralPessoaJuridica as master and
 * Socio rows as the table type, and adds two no-argument steps named for display and for saving.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.FichaCadastralPessoaJuridica;
import com.ats.basico.model.pojo.Socio;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface SocioMestreDetalheHelper<Bean extends DialogoBean, Pojo extends FichaCadastralPessoaJuridica, PojoTabela extends Socio>
		extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	void processaParaExibicao();
	
	void processaParaGravacao();

}
