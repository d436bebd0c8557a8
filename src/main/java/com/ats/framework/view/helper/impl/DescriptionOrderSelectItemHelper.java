package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

/**
 * Wraps another helper and returns its items sorted by label.
 */
public class DescriptionOrderSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = 7028795082216804659L;
	
	private SelectItemHelper target;
	
	@Override
	public Collection<SelectItem> getItens() {
		Map<String,SelectItem> mapa = new TreeMap<String,SelectItem>();
		
		for( SelectItem item : target.getItens() ){
			// Keyed by label, so items with the same label keep only the last one. A null label
			// makes TreeMap throw.
			mapa.put( item.getLabel(), item );
		}
		
		return new ArrayList<SelectItem>( mapa.values() );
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
