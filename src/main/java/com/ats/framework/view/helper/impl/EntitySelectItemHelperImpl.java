/*
 * Turns each entity returned by buscaDados into a select item whose value is the entity itself and
 * whose label is the value part of the BO's chaveValor for it, keeping the order buscaDados
 * returns. Subclasses can override buscaDados; the default asks the BO for all entities.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class EntitySelectItemHelperImpl<T extends Persistent> implements SelectItemHelper {

	private static final long serialVersionUID = 453360607994880763L;
	
	private BO<T> bo;

	@Override
	public Collection<SelectItem> getItens(){
		Collection<T> dados = buscaDados();
		
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for( T dado : dados ){
			// String.valueOf turns a null value into the label "null".
			String descricao = String.valueOf( getBo().chaveValor(dado).getValor() );
			itens.add( new SelectItem(dado,descricao) );
		}
		
		return itens;
	}

	protected Collection<T> buscaDados(){
		return getBo().buscaTodos();
	}

	
	public BO<T> getBo() {
		if( bo == null ){
			throw new ConfigurationException("BO não informado.");
		}
		return bo;
	}

	public void setBo(BO<T> bo) {
		this.bo = bo;
	}
}
