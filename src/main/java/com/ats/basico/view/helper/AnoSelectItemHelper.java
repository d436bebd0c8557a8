/*
 * Declares one operation that supplies year choices as JSF select items.
 */
package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface AnoSelectItemHelper {
	Collection<SelectItem> listaAnos();
}
