/*
 * Exposes item lookups to remote calls. getAlerta reads the alert text of the item found by key
 * through the lookup facade. listaPelosCodigos fetches each code through the item BO and wraps
 * each found item with the decorator factory. All three collaborators are injected through
 * setters, and each getter throws ConfigurationException when its collaborator was never set, so a
 * missing setup fails when that collaborator is first used.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemDWR<Pojo extends Item> {

    private SimpleLookupFacade<Pojo> facade;
    
    private ItemBO<Item> itemBO;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    /**
     * @param codigo
     * @return alerta
     */
    public String getAlerta(String codigo) {
        Pojo pojo = getFacade().lookupPorChave(codigo);

        // A key with no matching item gives an empty string instead of null; a found item returns
        // its alert text as is.
        if (pojo == null) {
            return "";
        }

        return pojo.getAlerta();
    }
    
    /**
     * @param codigos
     * @return Lista com decorators dos itens encontrados, de acordo com os
     *         codigos passados
     */
    public List<ItemDecorator<Item>> listaPelosCodigos(List<String> codigos) {

    	// The list is new on each call. When NullUtil.isEmpty reports the codes empty, this empty
    	// list is returned without calling the BO.
    	List<ItemDecorator<Item>> decorators = new ArrayList<ItemDecorator<Item>>();

        if (NullUtil.isEmpty(codigos)) {
        	return decorators;
        }
        
        for (String codigo : codigos) {

            Item item = getItemBO().buscaPeloCodigo(codigo);

            // Codes with no item are skipped, so the result can be shorter than the input and
            // keeps input order; repeated codes give repeated decorators. Example: codes [A, X, A]
            // with X unknown give two decorators, both for A.
            if (item != null) {
                // This relies on the factory producing an ItemDecorator for an Item.
                decorators.add((ItemDecorator<Item>) decora(item));
            }

        }
        return decorators;
    }
    
    /**
     * @param t
     * @return objeto decorado
     */
    private <T, W extends Wrapper<?>> W decora(T t) {
        // The factory result is cast without a check to whatever wrapper type the caller expects.
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * @return the facade
     */
    public SimpleLookupFacade<Pojo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de lookup não informada.");
        }
        return facade;
    }

    /**
     * @param facade
     *            the facade to set
     */
    public void setFacade(SimpleLookupFacade<Pojo> facade) {
        this.facade = facade;
    }

    /**
     * @return the decoratorFactory
     */
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    /**
     * @param decoratorFactory
     *            the decoratorFactory to set
     */
    public void setDecoratorFactory(
            DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    /**
     * @return the itemBO
     */
    public ItemBO<Item> getItemBO() {
        if(itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
		return itemBO;
	}

    /**
     * @param itemBO the itemBO to set
     */
    public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
}
