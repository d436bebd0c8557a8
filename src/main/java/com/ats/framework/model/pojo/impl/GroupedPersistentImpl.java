/*
 * Persistent record that also carries a collection of Persistent items. The collection is null
 * until setItens is called, and it is kept by reference rather than copied.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

public class GroupedPersistentImpl<PojoItem extends Persistent> extends PersistentImpl implements GroupedPersistent<PojoItem> {

    private Collection<PojoItem> itens;

    public GroupedPersistentImpl() {
        super();
    }

    /**
     * @return itens
     */
    @Override
    public Collection<PojoItem> getItens() {
        return this.itens;
    }

    /**
     * @param itens nova instância de valores para itens
     */
    @Override
    public void setItens(Collection<PojoItem> itens) {
        this.itens = itens;
    }

}
