/*
 * Extends the default-price form helper with two remote calls. getPrecos returns an item's default
 * price-table entries from the facade. getColecaoPojo finds an item by code and reduces those
 * entries to their prices, keeping the order the facade returns.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.view.bean.helper.impl.ItemPrecoPadraoFormHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Classe responsável pelo DWR de reajuste de preços dos itens.
 * </p>
 */
public class ReajustePrecoDWR<Pojo extends Item, Bean extends StandardDialogoManutencaoBean<Pojo,FormHelper<Bean,Pojo>>> extends ItemPrecoPadraoFormHelper<Bean, Pojo>{
	
    @SuppressWarnings("unchecked")
    public Collection<TabelaPrecoItem> getPrecos(Pojo pojo) {
    	List<TabelaPrecoItem> colecaoPrecos =  getFacade().getPrecosPadrao(pojo);
        return colecaoPrecos;
    }
    
    public List<Double> getColecaoPojo(String codigo) {
    	Pojo pojo;
    	// An empty code and a code with no item both give null rather than an empty list. Example:
    	// "" returns null, while the code of an item with two price entries returns a list of two
    	// prices.
    	if(!"".equals(codigo)) {
    		pojo = getFacade().buscaPeloCodigo(codigo);
            	if (pojo != null) {
                	List<Double> listaPrecoItem = new ArrayList<Double>();
                	for (TabelaPrecoItem tabelaPrecoItem : getPrecos(pojo)){
                		listaPrecoItem.add(tabelaPrecoItem.getPreco());		
                	}
                return listaPrecoItem;
            	}
    	} 
        return null;
    }
}
