/*
 * Lists every entry the lookup service returns for an empty search value as select items, with the
 * key as value and the text as label, optionally preceded by a blank item, then sorts them by
 * label with SelectItemUtil. Nothing is cached, so each call queries the lookup again. The lookup
 * has to be set before use; incluiVazio defaults to true.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class LookupSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = 7061985679124767357L;
	private static final Logger logger = Logger.getLogger( LookupSelectItemHelper.class );
	
	private LookupService lookup;
	private Boolean incluiVazio;
	
	@Override
	public Collection<SelectItem> getItens() {
		
		if( logger.isDebugEnabled() ){
			logger.debug("Entrando em getItens()");
		}
		
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
		Map<String,String> valores = getLookup().buscaPeloValor("");
		
		// Added ahead of the lookup entries, so where it finally sits depends on the sort applied
		// at the return.
		if( getIncluiVazio() ){
			itens.add( new SelectItem("","") );
		}
		
		for( Map.Entry<String,String> en : valores.entrySet() ){
			itens.add( new SelectItem(en.getKey(), en.getValue()) );
		}
		
		if( logger.isDebugEnabled() ){
			logger.debug("Itens listados: " + valores);
		}
		
		// The cast holds because itens was created as an ArrayList.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) itens);
	}

	public LookupService getLookup() {
		if( lookup == null ){
			throw new ConfigurationException("Serviço de lookup não configurado.");
		}
		return lookup;
	}

	public void setLookup(LookupService lookup) {
		this.lookup = lookup;
	}

	public Boolean getIncluiVazio() {
		if (incluiVazio == null) {
			incluiVazio = true;
		}
		return incluiVazio;
	}
	public void setIncluiVazio(Boolean incluiVazio) {
		this.incluiVazio = incluiVazio;
	}
	
}
