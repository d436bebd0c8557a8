/*
 * Backs the location registration form. The authorization flag and the mask setting are read on
 * each call from an injected registration facade, and the pojo is taken from the bean. The display
 * and save hooks do nothing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.LocalizacaoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.view.helper.LocalizacaoFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class LocalizacaoFormHelperImpl extends AbstractFormHelper implements LocalizacaoFormHelper
{
	private LocalizacaoCadastroFacade<Localizacao> facade;
	
	public LocalizacaoCadastroFacade<Localizacao> getFacade()
	{
		if(facade == null)
		{
			throw new ConfigurationException("Fachada não configurada.");
		}
		return facade;
	}
	
	public void setFacade(LocalizacaoCadastroFacade<Localizacao> facade)
	{
		this.facade = facade;
	}

	public Boolean getAutoriz()
	{
		return getFacade().getAutoriz();
	}
	
	/**
	 * The value is discarded, so the form cannot change it; reads always go back to the facade.
	 */
	public void setAutoriz(Boolean autorizado)
	{
		
	}

	public String getConfigMascara()
	{
		return getFacade().configMascara();
	}

	public void setConfigMascara(String configMascara)
	{
		
	}
	
	public void processaParaExibicao()
	{		
	}

	@Override
	public void processaParaGravacao()
	{
	}

	@Override
	public Localizacao getPojo()
	{
		// Assumes the bean is a PojoBean holding a Localizacao.
		return (Localizacao) ((PojoBean)getBean()).getPojo();
	}
}
