/*
 * Wraps another SelectItemHelper and returns its items reordered by label. Items are grouped in a
 * TreeMap keyed by label, so groups come out in the natural String order of their labels, and each
 * group keeps the order the target produced. For example, labels B, A, B come out as A, B, B, with
 * the two B items in their original order. The target is asked again on every call; nothing is
 * cached.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

public class DescriptionOrderSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = 7028795082216804659L;
	
	private SelectItemHelper target;
	
	@Override
	public Collection<SelectItem> getItens() {
		Map<String,List<SelectItem>> mapa = new TreeMap<String,List<SelectItem>>();
		
		for( SelectItem item : target.getItens() ){
			// Keyed by label; items with the same label keep their original relative order. A null label
			// makes TreeMap throw.
			List<SelectItem> lista = mapa.get( item.getLabel() );
			if( lista == null ){
				lista = new ArrayList<SelectItem>();
				mapa.put( item.getLabel(), lista );
			}
			lista.add( item );
		}
		
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for( List<SelectItem> lista : mapa.values() ){
			itens.addAll( lista );
		}
		return itens;
	}

	
	public SelectItemHelper getTarget() {
		
		if( target == null ){
			throw new ConfigurationException("SelectItemHelper alvo não foi informado.");
		}
		return target;
	}

	public void setTarget(SelectItemHelper target) {
		this.target = target;
	}

}
