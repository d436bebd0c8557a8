/*
 * Declares one getter that returns a collection of JSF SelectItem options.
 */
package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TabelaPrecoHelper {
	
	Collection<SelectItem> getListaTabelasPrecoValidas();

}
