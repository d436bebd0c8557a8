/*
 * Plugs ItemDecorator into the decorator framework. decora builds a new decorator per call and
 * hands it the facade, which must be set first.
 */
package com.ats.basico.decorator;

import com.ats.basico.facade.decorator.ItemDecoratorFacade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

public class ItemDecoratorFactory extends DecoratorFactoryPlugin<Item, ItemDecorator<Item>> {

    private ItemDecoratorFacade facade;

    @Override
    public ItemDecorator<Item> decora(Item target) {
        return new ItemDecorator<>(target, getFacade());
    }

    public ItemDecoratorFacade getFacade() {
        if (facade == null) {
            // Raised on every decora call until setFacade supplies a facade, so a misconfigured
            // plugin fails at decoration time.
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(ItemDecoratorFacade facade) {
        this.facade = facade;
    }
}
