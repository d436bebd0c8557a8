package com.ats.basico.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper para select itens de localização.
 */
public interface LocalizacaoSelectItemHelper extends Serializable {

	/**
	 * Returns the locations as options for a select component.
	 */
	public Collection<SelectItem> getLocalizacao();
	
}
