/*
 * Maintenance dialog for consumption products that reuses the generic dialog bean and adds only an
 * injected multi-store system parameter. Its getter throws when that parameter was not configured.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ParametroSistemaMultiLoja;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class UsoConsumoDialogoManutencaoBean<Pojo extends Produto>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
	private static final long serialVersionUID = 8086327752800644707L;
	private ParametroSistemaMultiLoja parametroSistemaMultiLoja;
	
	
	
	/**
	 * Throws a ConfigurationException when the parameter was never injected, so callers never
	 * receive null.
	 */
	public ParametroSistemaMultiLoja getParametroSistemaMultiLoja() {
		if (parametroSistemaMultiLoja == null) {
			throw new ConfigurationException("O parâmetro do sistema multiloja não foi configurado corretamente.");
		}
		return parametroSistemaMultiLoja;
	}

	public void setParametroSistemaMultiLoja(ParametroSistemaMultiLoja parametroSistemaMultiLoja) {
		this.parametroSistemaMultiLoja = parametroSistemaMultiLoja;
	}
}
