/*
 * Builds JSF SelectItem lists of families from FamiliaBO.buscaTodos, using the codigo as value and
 * the name as label. The second list keeps only families whose ativo flag is true. Both add a
 * blank entry and sort alphabetically by label through SelectItemUtil, querying the BO on every
 * call.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class FamiliaSelectItemHelperImpl<Pojo extends Familia> {

	private FamiliaBO<Familia> familiaBO;
	
	
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Familia> listaTodos = new ArrayList<Familia>();
		listaTodos.addAll(getFamiliaBO().buscaTodos());
		for(Familia familia : listaTodos){
			retorno.add(new SelectItem(familia.getCodigo(), familia.getNome()));
		}
		// The blank entry is added before sorting, so it takes part in the alphabetical ordering
		// with the others.
		retorno.add(new SelectItem("", ""));
		// The cast to List holds because retorno is the ArrayList created at the start of the
		// method.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}
	
	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Familia> listaTodos = new ArrayList<Familia>();
		listaTodos.addAll(getFamiliaBO().buscaTodos());
		for(Familia familia : listaTodos){
			if(NullUtil.booleanNotNull(familia.getAtivo())){
				retorno.add(new SelectItem(familia.getCodigo(), familia.getNome()));
			}
		}
		retorno.add(new SelectItem("", ""));
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}
	
	public void setFamiliaBO(FamiliaBO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}
	
	public FamiliaBO<Familia> getFamiliaBO() {
		// Fails with ConfigurationException if setFamiliaBO was never called.
		if(familiaBO==null){
			throw new ConfigurationException("BO de familia não informado.");
		}
		return familiaBO;
	}
}
