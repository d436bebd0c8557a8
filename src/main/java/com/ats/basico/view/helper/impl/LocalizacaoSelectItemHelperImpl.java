/*
 * Turns every location returned by the facade into a select option whose label and description are
 * the location's descricao and whose value is its codigo as a String. A null or empty result gives
 * an empty list.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.LocalizacaoFacade;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.view.helper.LocalizacaoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class LocalizacaoSelectItemHelperImpl implements LocalizacaoSelectItemHelper
{
	private LocalizacaoFacade<Localizacao> facade;
	
	public LocalizacaoFacade<Localizacao> getFacade()
	{
		if(facade == null)
		{
			throw new ConfigurationException("A fachada de Localizacao não foi setada corretamente");
		}
		
		return facade;
	}
	
	public void setFacade(LocalizacaoFacade<Localizacao> facade)
	{
		this.facade = facade;
	}
	
	public Collection<SelectItem> getLocalizacao()
	{
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		// The facade is required; without one the getter throws ConfigurationException.
		Collection<Localizacao> colecao = getFacade().buscaTodos();
		
		if(colecao != null && colecao.size() > 0)
		{
			for (Localizacao loc : colecao)
			{
				SelectItem item = new SelectItem();
				item.setDescription(loc.getDescricao().toString());
				item.setLabel(loc.getDescricao().toString());
				item.setValue(loc.getCodigo().toString());
				retorno.add(item);
			}
		}else
			return retorno;
		
		return retorno;
	}
}
