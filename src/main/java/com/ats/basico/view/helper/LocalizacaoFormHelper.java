package com.ats.basico.view.helper;

import com.ats.framework.view.helper.FormHelper;

/**
 * Extends the raw FormHelper type, so its generic parameters go unchecked here. getAutoriz returns
 * a Boolean wrapper and may be null.
 */
public interface LocalizacaoFormHelper extends FormHelper {

	/**
	 * Retorna a configuração de mascara 
	 */
	public String getConfigMascara();
	
	/**
	 * Define a configuração de mascara
	 */
	public void setConfigMascara(String configMascara);
	
	/**
	 * Retorna se a localização deve ser editável 
	 */
	public Boolean getAutoriz();
	
	/**
	 * Define se a localização deve ser editável
	 */
	public void setAutoriz(Boolean autoriz);
}
