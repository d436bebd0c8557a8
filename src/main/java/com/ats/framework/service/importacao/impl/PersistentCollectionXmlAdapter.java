/*
 * Binds a collection of pojos to an array of Referencia values; subclasses only provide
 * itemAdapter.
 */
package com.ats.framework.service.importacao.impl;

import java.util.Collection;

@SuppressWarnings("serial")
public abstract class PersistentCollectionXmlAdapter<Pojo> extends
        CollectionXmlAdapter<PersistentXmlAdapter.Referencia, Pojo, Collection<Pojo>> {
}
