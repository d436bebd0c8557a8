/*
 * Form helper for special telephony prices. Before display it sets a null ativo flag to true and
 * keeps an explicit false; saving adds no processing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.basico.view.helper.PrecoEspecialTelefoniaFormHelper;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class PrecoEspecialTelefoniaFormHelperImpl<Bean extends CadastroBean, Pojo extends PrecoEspecialTelefonia> extends AbstractFormHelper<Bean, Pojo> implements PrecoEspecialTelefoniaFormHelper<Bean, Pojo>{

	public void processaParaExibicao() {
		if (getPojo().getAtivo() == null) getPojo().setAtivo(true);		
	}

	@Override
	public void processaParaGravacao() {
	}
}
