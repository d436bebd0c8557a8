/*
 * A CadastroBean contract that adds a mask configuration string and a Boolean autoriz flag, each
 * with a getter and a setter.
 */
package com.ats.basico.view.bean;

import com.ats.framework.view.bean.CadastroBean;

public interface LocalizacaoCadastroBean extends CadastroBean{
	
	public String getConfigMascara();
	
	public void setConfigMascara(String configMascara);
	
	public Boolean getAutoriz();
	
	public void setAutoriz(Boolean autoriz);

}
