/*
 * Converts a whole collection for JAXB by running a per-item adapter over each element. marshal
 * turns the items into an Object array, and unmarshal rebuilds a collection from that array.
 * Subclasses supply the item adapter and, if needed, the empty collection to fill. A null input
 * gives null in both directions, and an empty input gives an empty result.
 */
package com.ats.framework.service.importacao.impl;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.adapters.XmlAdapter;

@SuppressWarnings("serial")
public abstract class CollectionXmlAdapter<ValueType, ItemType, BoundType extends Collection<ItemType>> extends XmlAdapter<Object[], BoundType> {

    /**
     * Created by getItemAdapter on first use and reused afterwards.
     */
    private XmlAdapter<ValueType, ItemType> itemAdapter;

    @Override
    public Object[] marshal(BoundType v) throws Exception {
        if (v == null) {
            return null;
        }
        ArrayList<ValueType> lista = new ArrayList<>();
        for (ItemType item : v) {
            ValueType newItem = getItemAdapter().marshal(item);
            lista.add(newItem);
        }
        return lista.toArray();
    }

    @Override
    public BoundType unmarshal(Object[] v) throws Exception {
        if (v == null) {
            return null;
        }
        BoundType lista = criaColecao();
        for (Object o : v) {
            // Each array element is cast unchecked to ValueType before the item adapter reads it.
            @SuppressWarnings("unchecked")
            ItemType item = getItemAdapter().unmarshal((ValueType) o);
            lista.add(item);
        }
        return lista;
    }

    private XmlAdapter<ValueType, ItemType> getItemAdapter() {
        if (itemAdapter == null) {
            itemAdapter = itemAdapter();
        }
        return itemAdapter;
    }

    protected BoundType criaColecao() {
        // The default is an ArrayList cast unchecked to BoundType, so a bound type that an
        // ArrayList cannot satisfy needs this method overridden.
        return (BoundType) new ArrayList<ItemType>();
    }

    protected abstract XmlAdapter<ValueType, ItemType> itemAdapter();

}
