/*
 * Declares one getter returning the EstadoFilial choices as JSF select items.
 */
package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface EstadoFilialSelectItemHelper {

	public Collection<SelectItem> getEstadosFiliais();

}
