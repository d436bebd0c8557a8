/*
 * A persistent object owning a collection of persistent items of type PojoItem.
 */
package com.ats.framework.model.pojo;

import java.util.Collection;

public interface GroupedPersistent<PojoItem extends com.ats.framework.model.pojo.Persistent> extends Persistent {

	public Collection<PojoItem> getItens();

	public void setItens(Collection<PojoItem> itens);

}
