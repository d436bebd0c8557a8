/*
 * Extends the framework master-detail helper with a FichaCadastral as master and Contato rows as
 * the table type, and adds two no-argument steps named for display and for saving.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.FichaCadastral;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ReferenciaContatoMestreDetalheHelper<Bean extends DialogoBean, Pojo extends FichaCadastral, PojoTabela extends Contato>
		extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	void processaParaExibicao();
	
	void processaParaGravacao();

}
