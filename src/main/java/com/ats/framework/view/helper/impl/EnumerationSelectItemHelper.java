/*
 * Select items keyed by constants of the enum given by getEnum, built by ResourceSelectItemHelper
 * and then reordered by declaration order.
 */
package com.ats.framework.view.helper.impl;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

public abstract class EnumerationSelectItemHelper<Chave extends Enum> extends ResourceSelectItemHelper<Chave> {

	private static final long serialVersionUID = 967378942484223423L;

	abstract public Class<Chave> getEnum();

	@Override
	protected Chave converteChave( String chave ){
		return (Chave) Enum.valueOf( getEnum(), chave );
	}

	@Override
	public Collection<SelectItem> getItens(){
		Collection<SelectItem> itens = super.getItens();
		itens = ordenaEnums( itens );
		return itens;
	}
	
	protected Collection<SelectItem> ordenaEnums( Collection<SelectItem> itens ){
		// Enum natural order is ordinal, so items come out in declaration order; if two items hold
		// the same constant only the later one is kept, and a value that is not a Chave fails the
		// cast.
		Map<Chave,SelectItem> map = new TreeMap();
		
		for( SelectItem si : itens ){			
			map.put( (Chave)si.getValue(), si );
		}
		
		return map.values();
	}
	
}
