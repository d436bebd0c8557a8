/*
 * Builds JSF SelectItem lists of manufacturers from FabricanteBO.buscaTodos, using the id as a
 * string value and the name as the label. One list holds every manufacturer and the other only
 * those flagged active. Both pass through SelectItemUtil.normalizaOrdemDescricao, and the BO is
 * queried again on every call with no caching.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.view.helper.FabricanteSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class FabricanteSelectItemHelperImpl<Pojo extends Fabricante> implements FabricanteSelectItemHelper<Pojo> {

	private FabricanteBO<Fabricante> fabricanteBO;
	
	@Override
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// NullUtil.collectionNotNull is applied to the BO result before iterating, and each
		// manufacturer needs a non-null id for toString.
		for(Fabricante fabricante : NullUtil.collectionNotNull(getFabricanteBO().buscaTodos())){
			retorno.add(new SelectItem(fabricante.getId().toString(), fabricante.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
	
	@Override
	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for(Fabricante fabricante : NullUtil.collectionNotNull(getFabricanteBO().buscaTodos())){
			// The ativo flag goes through NullUtil.booleanNotNull before the check.
			if(NullUtil.booleanNotNull(fabricante.getAtivo())){
				retorno.add(new SelectItem(fabricante.getId().toString(), fabricante.getNome()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	public FabricanteBO<Fabricante> getFabricanteBO() {
		// Fails with ConfigurationException if setFabricanteBO was never called.
		if(fabricanteBO == null){
			throw new ConfigurationException("BO de fabricante não configurado.");
		}
		return fabricanteBO;
	}

	public void setFabricanteBO(FabricanteBO<Fabricante> fabricanteBO) {
		this.fabricanteBO = fabricanteBO;
	}	
}
