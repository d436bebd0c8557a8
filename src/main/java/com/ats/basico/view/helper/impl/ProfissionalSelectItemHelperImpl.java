package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.view.helper.ProfissionalSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Classe que contem as regras para o SelectItem de Profssionais.
 * 
 * @param <Pojo>
 */
public class ProfissionalSelectItemHelperImpl<Pojo extends Profissional> implements ProfissionalSelectItemHelper<Pojo> {
	
	private ProfissionalBO<Profissional> profissinalBO;
	
	/**
	 * Every lista method goes through this getter, so a missing BO fails with
	 * ConfigurationException.
	 */
	public ProfissionalBO<Profissional> getProfissinalBO() {
		if (profissinalBO == null) {
			throw new ConfigurationException("BO de profissional não configurado");
		}
		return profissinalBO;
	}

	public void setProfissinalBO(ProfissionalBO<Profissional> profissinalBO) {
		this.profissinalBO = profissinalBO;
	}
	
	@Override
	public Collection<SelectItem> getListaConferentes() {
		// A null result from the BO becomes an empty collection, so the view never receives null.
		return convertemEmListaDeSelectItem(aplicaCollectionNotNull(getProfissinalBO().listaConferentes()));
	}

	@Override
	public Collection<SelectItem> getListaGerente() {
		return convertemEmListaDeSelectItem(aplicaCollectionNotNull(getProfissinalBO().listaGerente()));
	}

	@Override
	public Collection<SelectItem> getListaMecanicos() {
		return convertemEmListaDeSelectItem(aplicaCollectionNotNull(getProfissinalBO().listaMecanicos()));
	}
	
	/**
	 * Retorna um Collection de profissional. Se itens vier null, retorna uma coleção vázia.
	 * 
	 * @param itens
	 * @return
	 */
	private Collection<Profissional> aplicaCollectionNotNull(Collection<Profissional> itens){
		return NullUtil.collectionNotNull(itens);
	}
	
	/**
	 * Método que converte uma lista de Profissionais em uma lista de SelectItem.
	 * 
	 * @param itens
	 * @return
	 */
	private List<SelectItem> convertemEmListaDeSelectItem(Collection<Profissional> itens) {
		// The guard is repeated so this method also accepts a null collection on its own.
		itens = aplicaCollectionNotNull(itens);
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		for (Profissional p : itens) {
			// The value is the codigo and the label is the nome. Items with the same codigo are
			// not filtered out.
			retorno.add(new SelectItem(p.getCodigo(), p.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
}
