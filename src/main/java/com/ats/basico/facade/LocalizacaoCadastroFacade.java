/*
 * Extends CadastroFacade for Localizacao types with a read-only lookup of the mask configuration
 * and a Boolean autoriz property.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LocalizacaoCadastroFacade<Pojo extends Localizacao> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public String configMascara();

	/**
	 * The getter and setter for autoriz carry no transaction settings.
	 */
	public Boolean getAutoriz();

	public void setAutoriz(Boolean autoriz);

}
