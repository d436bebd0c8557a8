package com.ats.basico.view.helper;

import java.io.Serializable;

/**
 * Gives the mask for location items. Implementations must also be serializable.
 */
public interface MascaraLocalizacaoHelper extends Serializable {

	/**
	 * Retorna a mascara do item de localização 
	 */
	public String getMascara();

}
