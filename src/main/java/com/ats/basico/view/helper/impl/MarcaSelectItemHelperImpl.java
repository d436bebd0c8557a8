/*
 * Builds select options for brands, using the id as a String for the value and the name as the
 * label. Both lists load every brand from the BO and pass the result through
 * SelectItemUtil.normalizaOrdemDescricao. The active list keeps only brands whose ativo flag
 * passes NullUtil.booleanNotNull.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.view.helper.MarcaSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class MarcaSelectItemHelperImpl<Pojo extends Marca> implements MarcaSelectItemHelper<Pojo>
{

	private MarcaBO<Marca> marcaBO;

	public Collection<SelectItem> getItens()
	{
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<Marca> listaTodos = new ArrayList<Marca>();

		// Copies the BO result into a local list before the options are built.
		listaTodos.addAll(getMarcaBO().buscaTodos());

		for (Marca marca : listaTodos)
		{
			retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
		}
		// The raw List cast lets the option collection be handed to SelectItemUtil.
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}

	public Collection<SelectItem> getItensAtivos()
	{
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<Marca> listaTodos = new ArrayList<Marca>();

		listaTodos.addAll(getMarcaBO().buscaTodos());

		for (Marca marca : listaTodos)
		{
			// NullUtil.booleanNotNull decides which brands count as active.
			if (NullUtil.booleanNotNull(marca.getAtivo()))
				retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
		}

		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}

	public void setMarcaBO(MarcaBO<Marca> marcaBO)
	{
		this.marcaBO = marcaBO;
	}

	public MarcaBO<Marca> getMarcaBO()
	{
		if (marcaBO == null)
		{
			throw new ConfigurationException("BO de marca não informado.");
		}
		return marcaBO;
	}
}
