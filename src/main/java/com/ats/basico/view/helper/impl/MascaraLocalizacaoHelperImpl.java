/*
 * Supplies the location mask by reading the configured value from the location BO on each call.
 * The BO must be injected first, or the getter throws ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.view.helper.MascaraLocalizacaoHelper;
import com.ats.framework.exception.ConfigurationException;

public class MascaraLocalizacaoHelperImpl implements MascaraLocalizacaoHelper
{
	private static final long serialVersionUID = -7011060920098956214L;
	private LocalizacaoBO<Localizacao> localizacaoBO;
	
	public String getMascara()
	{
		return getLocalizacaoBO().configMascara();
	}

	public LocalizacaoBO<Localizacao> getLocalizacaoBO()
	{
		if(localizacaoBO == null)
		{
			throw new ConfigurationException("BO de localização não configurado.");
		}
		
		return localizacaoBO;
	}

	public void setLocalizacaoBO(LocalizacaoBO<Localizacao> localizacaoBO)
	{
		this.localizacaoBO = localizacaoBO;
	}
}
