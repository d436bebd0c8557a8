/*
 * Takes the items built by ResourceSelectItemHelper and returns them reordered alphabetically by
 * description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoLogradouroSelectItemHelper extends ResourceSelectItemHelper<SelectItem> {

	private static final long serialVersionUID = -3261635371157338273L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = super.getItens();

		// The raw List cast lets the generic collection reach SelectItemUtil, and the unchecked
		// warning is suppressed on the method.
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);

		return retorno;
	}
}
